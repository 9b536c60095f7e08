package cdm.android.utils;

/**
 * 音频转换类
 */
public class AudioConvertUtil {

	// //////////////本地方法区///////////////////
	public static native byte[] ConvertAACToWavByte(byte[] data);

	// AAC转WAV文件
	public static native int ConvertAACToWavFile(String aacFile, String outWavFile);

	// wav文件转AAC文件
	public static native int ConvertWavToAACFile(String wavFile, String outaacFile);

	// wav文件转mp3文件
	public static native int ConvertWavToMp3File(String wavFile, String outaacFile);

	// 获取一个编码器
	public native int getCreateEncoder(int rate, int bit);

	// 获取一个编码器
	public native int getCreateMp3Encoder(int rate, int bit);

	// 释放一个编码器
	public native void destroyEncoder(int encoderInterface);

	// 将PCM数据转换为AAC格式
	public native byte[] ConvertWavToAACByte(int encoderInterface, byte[] pcmData, int len);

	// lame编码进度
	public int mProgress = 0;

	// lame编码后的数据
	public byte[] mOutData = new byte[8192];
	/**
	 * mOutData starts as an 8192-byte buffer and mOutLen at 0, so no bytes of the buffer hold
	 * output until mOutLen is set.
	 */
	public int mOutLen = 0;

	/**
	 *将两个音频合并成一个
	 * @param aFile 第一个音频文件
	 * @param bFile 第二个音频文件
	 * @param pathOfNewMadedFile 合并后的音频文件
	 */
	public native int MixMP3File(String aFile, String bFile, String pathOfNewMadedFile);
	
	
	/**
	 *将两个音频合并成一个
	 * @param aFile 第一个音频文件
	 * @param bFile 第二个音频文件
	 * @param pathOfNewMadedFile 合并后的音频文件
	 */
	public native int MixMP3FileWithPar(String aFile, String bFile, String pathOfNewMadedFile,int par1,int par2,int par3);
	
	/**
	 * Takes six more int settings than MixMP3FileWithPar. Java passes all nine through unchanged,
	 * so their meaning and ranges are set only on the native side.
	 */
	public native int MixMP3FileWithMixPar(String aFile, String bFile, String pathOfNewMadedFile,
			int par1,int par2,int par3,
			int par4,int par5,int par6,
			int par7,int par8,int par9);
}
