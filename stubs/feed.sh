#!/usr/bin/env bash
# Stand-in for the server behind DataPath. Once a second it writes data.txt next to the page, one
# line per chart line: the received and the transmitted byte counters of an interface, read from
# /proc/net/dev, for counter mode (DiffMode yes). With a bandwidth in bits per second, each line
# becomes value:bandwidth, for utilization mode (IsUtilization yes).
# Usage: stubs/feed.sh [interface, lo by default] [bandwidth]
iface=${1:-lo}
bandwidth=$2
dir=$(cd "$(dirname "$0")" && pwd)
while :; do
	awk -v iface="$iface" -v bandwidth="$bandwidth" '{ sub(/:/, " ") }
		$1 == iface { suffix = bandwidth == "" ? "" : ":" bandwidth; print $2 suffix; print $10 suffix }' \
		/proc/net/dev > "$dir/data.txt.tmp"
	# Moved into place whole, so the applet never reads half a file.
	mv "$dir/data.txt.tmp" "$dir/data.txt"
	sleep 1
done
