#!/bin/bash
# Bring up a local NIS server (rpcbind + ypserv) serving domain testdom
# from the map sources in server/maps/. Run as root; safe to run again.
set -euo pipefail
export PATH="/usr/sbin:/sbin:$PATH"

DOMAIN=testdom
MAPS_SRC="$(cd "$(dirname "$0")" && pwd)/maps"
YPDIR=/var/yp/$DOMAIN
MAKEDBM=/usr/lib/yp/makedbm
NUL_KEY_MAPS="mail.aliases mail.byaddr"

die() { echo "start-nis: $*" >&2; exit 1; }
say() { echo "start-nis: $*"; }
# Pids of running (not zombie) processes with this exact name.
live_pids() { pgrep -x -r R,S,D "$1" || true; }
# Stop a process and wait up to 5 s until it is gone.
stop_pid() {
    kill "$1"
    for i in $(seq 50); do
        kill -0 "$1" 2>/dev/null || break
        sleep 0.1
    done
}

[ "$(id -u)" = 0 ] || die "must run as root"

# The client broadcasts to the classful broadcast address of this host's
# address: only go on if the host name resolves to loopback addresses alone.
HOST=$(hostname)
ADDRS=$(getent ahostsv4 "$HOST" | awk '{print $1}' | sort -u || true)
[ -n "$ADDRS" ] || die "host name $HOST does not resolve"
for a in $ADDRS; do
    case "$a" in
        127.*) ;;
        *) die "host name $HOST resolves to $a, outside 127.0.0.0/8; refusing" ;;
    esac
done
say "host name $HOST resolves to $(echo $ADDRS)"

# Install packages only when missing.
NEED=""
[ -x /usr/sbin/rpcbind ] || NEED="$NEED rpcbind"
[ -x /usr/sbin/ypserv ] && [ -x "$MAKEDBM" ] || NEED="$NEED ypserv"
perl -MGDBM_File -e 1 2>/dev/null || NEED="$NEED perl"
if [ -n "$NEED" ]; then
    say "installing$NEED"
    # Keep package scripts from starting services during the install.
    if [ ! -e /usr/sbin/policy-rc.d ]; then
        printf '#!/bin/sh\nexit 101\n' > /usr/sbin/policy-rc.d
        chmod 755 /usr/sbin/policy-rc.d
        trap 'rm -f /usr/sbin/policy-rc.d' EXIT
    fi
    LOG=/tmp/start-nis-apt.log
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q >"$LOG" 2>&1 || die "apt-get update failed, see $LOG"
    apt-get install -y -q --no-install-recommends \
        -o Dpkg::Options::=--force-confdef -o Dpkg::Options::=--force-confold \
        $NEED >>"$LOG" 2>&1 || die "apt-get install failed, see $LOG"
fi

# ypserv must answer requests from loopback addresses.
SECURENETS=/etc/ypserv.securenets
if ! grep -Eq '^[[:space:]]*255\.0\.0\.0[[:space:]]+127\.0\.0\.0' "$SECURENETS" 2>/dev/null; then
    say "allowing 127.0.0.0/8 in $SECURENETS"
    echo "255.0.0.0 127.0.0.0" >> "$SECURENETS"
fi

# Rebuild all maps from the sources: first word of a line is the key,
# the rest is the value.
say "building maps of domain $DOMAIN in $YPDIR"
rm -rf "$YPDIR"
mkdir -p "$YPDIR"
for src in "$MAPS_SRC"/*; do
    map=$(basename "$src")
    case " $NUL_KEY_MAPS " in
        *" $map "*)
            # Keys of these maps end in a NUL byte; makedbm cannot write that.
            # The YP_* keys stay without NUL, as makedbm writes them.
            perl -MGDBM_File -e '
                my ($src, $db, $master) = @ARGV;
                tie(my %h, "GDBM_File", $db, &GDBM_NEWDB, 0600) or die "$db: $!\n";
                open(my $in, "<", $src) or die "$src: $!\n";
                while (<$in>) {
                    chomp;
                    next unless /^\s*(\S+)\s*(.*)$/;
                    $h{"$1\0"} = $2;
                }
                $h{"YP_LAST_MODIFIED"} = sprintf("%010d", time);
                $h{"YP_MASTER_NAME"} = $master;
                untie %h;
            ' "$src" "$YPDIR/$map" "$HOST"
            ;;
        *)
            "$MAKEDBM" -m "$HOST" "$src" "$YPDIR/$map"
            ;;
    esac
done

# rpcbind must run with -r, or it drops the CALLIT calls of a broadcast.
RPCBIND_PID=$(live_pids rpcbind | head -n 1)
if [ -n "$RPCBIND_PID" ] && ! tr '\0' '\n' < "/proc/$RPCBIND_PID/cmdline" | grep -qx -- '-[a-zA-Z]*r[a-zA-Z]*'; then
    say "restarting rpcbind (pid $RPCBIND_PID) with -r"
    stop_pid "$RPCBIND_PID"
    RPCBIND_PID=""
fi
if [ -z "$RPCBIND_PID" ]; then
    say "starting rpcbind -r"
    rpcbind -r
fi
for i in $(seq 50); do
    rpcinfo -u localhost 100000 2 >/dev/null 2>&1 && break
    sleep 0.1
done
rpcinfo -u localhost 100000 2 >/dev/null 2>&1 || die "rpcbind does not answer"

# (Re)start ypserv so that it registers with rpcbind and reopens the maps.
for pid in $(live_pids ypserv); do
    say "stopping ypserv (pid $pid)"
    stop_pid "$pid"
done
say "starting ypserv"
/usr/sbin/ypserv
for i in $(seq 100); do
    rpcinfo -u localhost 100004 2 >/dev/null 2>&1 && break
    sleep 0.1
done
rpcinfo -u localhost 100004 2 >/dev/null 2>&1 || die "ypserv does not answer"
say "ypserv is serving domain $DOMAIN"
