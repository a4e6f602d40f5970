#!/usr/bin/env bash
# Writes the README's last section, "Left out of the build", from left-out.txt (run after editing the list).
set -euo pipefail
cd "$(dirname "$0")/.."
sed -i '/^## Left out of the build$/,$d' README.md
{
  echo '## Left out of the build'
  echo
  echo 'Generated from `left-out.txt` by `tools/readme-left-out.sh`: the files of `src/main/java` that are not compiled,'
  echo 'each with its reason. Everything else under `src/main/java` is compiled.'
  echo
  awk -F'\t' 'NF { printf "- `%s`: %s\n", substr($1, 15), $2 }' left-out.txt
} >> README.md
