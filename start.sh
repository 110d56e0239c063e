#!/usr/bin/env bash
# Starts the app under Robolectric (README): builds it, then opens MainActivity and runs the steps given.
# Usage: bash start.sh ['click=btn3;click=feihuaBtn;back' ...]
set -e
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.useFile=false -Dsteps="$*"
