#!/usr/bin/env bash
# Stand-in for the embedded board on the serial line. It is not the board's firmware: it makes a
# virtual serial port at PORT with socat and, until stopped (Ctrl-C), writes rows as the board
# does: five space-separated integers ending in 'n', about 20 a second, from a running counter
# (a ramp, a triangle, a square wave, a constant, and the counter modulo 256 for the LEDs).
# Every byte that the program sends to the port is printed on standard error.
# Usage: stubs/serial-device.sh [PORT]   (PORT defaults to /tmp/ttyV0)
port=${1:-/tmp/ttyV0}
board() {
	cat <&0 >&2 &
	n=0
	while :; do
		tri=$(( n % 200 < 100 ? n % 200 : 200 - n % 200 ))
		printf '%d %d %d %d %dn' $(( n % 100 )) $tri $(( n / 20 % 2 * 80 + 10 )) 50 $(( n % 256 )) || exit
		n=$(( n + 1 ))
		sleep 0.05
	done
}
export -f board
exec socat pty,link="$port",raw,echo=0 EXEC:'bash -c board'
