#!/bin/sh
# Builds the native stand-ins (libmcsstub.so for the scan engine, libjnihelper.so for com.zenrivio.utils.JniHelper) into the directory given as $1, with the machine's gcc and the JDK's jni.h.
set -e
out=${1:?output directory}
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libmcsstub.so" "$(dirname "$0")/mcsstub.c" -lpthread
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libjnihelper.so" "$(dirname "$0")/jnihelper.c"
