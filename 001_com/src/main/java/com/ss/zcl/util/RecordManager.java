/*
 * Records microphone audio as raw AMR narrow-band into one fixed temp file. startRecord first
 * resets that file (creating the directory, deleting any old file and creating an empty one),
 * stops any recorder still held, then configures and starts a new MediaRecorder and stamps the
 * start time. stopRecord stops and releases the recorder and stamps the stop time, and getDuration
 * is the difference of the two stamps. isRecording is a plain flag, set on a successful start and
 * cleared on stop or through setRecording.
 */
package com.ss.zcl.util;

import android.media.MediaRecorder;

import com.ss.zcl.Constants;

import java.io.File;
import java.io.IOException;

public class RecordManager {
    private MediaRecorder recorder;
    private long startTime;
    private long stopTime;

    private boolean isRecording;

    /**
     * Every instance writes to the same path under Constants.Directorys.TEMP, so two managers, or
     * two recordings in a row, overwrite the same file.
     */
    private File outputFile = new File(Constants.Directorys.TEMP + "record");

    /**
     * Inner, non-static class, so creating one needs an enclosing RecordManager instance.
     */
    public class RecordException extends Exception {

        public RecordException(String detailMessage) {
            super(detailMessage);
        }

    }

    public RecordManager() {
    }

    public void startRecord() throws RecordException {
        // The file is reset before anything else, so if that throws, a recorder that is already
        // running is left untouched.
        initOutputFile();

        if (recorder != null) {
            stopRecord();
        }

        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder, then prepare, then start; calling them out of order raises
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RecordException("录音失败");
            }
            recorder.start();

            startTime = System.currentTimeMillis();
            isRecording = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Clears isRecording even when no recorder exists. If stop() throws, the recorder is still
     * released and set to null.
     */
    public void stopRecord() {
        isRecording = false;
        try {
            if (recorder != null) {
                stopTime = System.currentTimeMillis();

                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only meaningful after a stopRecord that follows a startRecord; during a recording stopTime
     * still holds the previous stop, so the result can be negative.
     */
    public long getDuration() {
        return stopTime - startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Throws RecordException if the directory cannot be made, the old file cannot be deleted, or
     * the new file cannot be created; on success the file exists and is empty.
     */
    private void initOutputFile() throws RecordException {
        if (!outputFile.getParentFile().exists()) {
            boolean result = outputFile.getParentFile().mkdirs();
            if (!result) {
                throw new RecordException("创建目录失败");
            }
        }
        if (outputFile.exists()) {
            boolean success = outputFile.delete();
            if (!success) {
                throw new RecordException("删除文件失败");
            }
        }

        try {
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RecordException("创建失败文件失败");
        }
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * Returns 0 when no recorder exists or when the call throws, for example before start;
     * otherwise it returns the peak amplitude MediaRecorder reports.
     */
    public int getMaxAmplitude() {
        int amplitude = 0;
        try {
            if (recorder != null) {
                amplitude = recorder.getMaxAmplitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return amplitude;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Changes only the flag; the recorder keeps running or stays stopped regardless.
     */
    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

}
