#!/bin/sh
# Builds the native audio stand-in (audio_convert.c) for this machine into $1, with the JDK at $2.
set -e
out=$1
jdk=$2
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libAudioCovert.so" \
	"$(dirname "$0")/audio_convert.c" -lmp3lame -lmpg123
echo "" | gcc -shared -fPIC -x c -o "$out/libaudio_codec.so" -
echo "" | gcc -shared -fPIC -x c -o "$out/libaudio_utility.so" -
