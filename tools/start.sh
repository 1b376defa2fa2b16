#!/usr/bin/env bash
# Starts the app under Robolectric (README): SplashActivity2, or the activity class given, with
# the string extras given as key=value,key=value. Prints the texts of the screen it ends on and
# saves it as target/screenshots/<Activity>.png.
#   tools/start.sh [ACTIVITY_CLASS] [EXTRAS] [CLICKS] [-Dsetting=value ...]
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Dactivity="${1:-}" -Dextras="${2:-}" -Dclicks="${3:-}" "${@:4}"
