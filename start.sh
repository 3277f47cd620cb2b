#!/bin/sh
# Starts the app in Robolectric from its launcher activity, with the stand-in server running and the
# app's server setting pointed at it, and saves a screenshot of the main screen to target/main-screen.png.
set -e
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
cd "$(dirname "$0")"
exec mvn -q test -Dtest=AppStart "$@"
