#!/bin/sh
# Tools that Maven cannot bring: Debian's aapt (v1, Android 10) and framework-res.apk (API 29).
set -e
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
cd "$(dirname "$0")"
exec mvn -q test "$@"
