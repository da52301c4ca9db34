#!/usr/bin/env bash
# The start: the server stand-in and the program under Robolectric, from the launcher to Home, each screen's text
# printed and its picture saved in target/screens. Usage: build/start.sh [ROUTE [key=value ...]]
set -euo pipefail
cd "$(dirname "$0")/.."
route=${1:-}; shift || true
extras=$(IFS=,; echo "$*")
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx6g -Xss8m}"
bash build/prepare.sh
mvn -B -q test -Dtest=StartTour -Dsurefire.failIfNoSpecifiedTests=false -Dguilin.route="$route" -Dguilin.extras="$extras"
