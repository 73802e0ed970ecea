#!/usr/bin/env bash
# Starts an SSH server for the Ssh backend on this machine: port 2222 of 127.0.0.1-6 (the example
# grid's PM addresses and a few for VMs), root login with the key ssh/id_ecdsa generated here
# (PEM ECDSA).
set -e
cd "$(dirname "$0")"
if [ ! -x /usr/sbin/sshd ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q openssh-server
fi
[ -f id_ecdsa ] || ssh-keygen -q -t ecdsa -m PEM -N '' -f id_ecdsa
[ -f host_key ] || ssh-keygen -q -t ecdsa -N '' -f host_key
mkdir -p /run/sshd
# An earlier server on the port (of this or another checkout) makes way.
pkill -f 'sshd -f /dev/null -o Port=2222' && sleep 1 || true
/usr/sbin/sshd -f /dev/null -o Port=2222 $(for i in 1 2 3 4 5 6; do echo -o ListenAddress=127.0.0.$i; done) \
    -o HostKey="$PWD/host_key" -o AuthorizedKeysFile="$PWD/id_ecdsa.pub" \
    -o PermitRootLogin=prohibit-password -o PasswordAuthentication=no -o StrictModes=no \
    -o PidFile=none -o Subsystem="sftp internal-sftp"
