#!/usr/bin/env bash
# Installs (when absent) and starts the host services WebUIS needs: MariaDB and Redis
# (and a font with Chinese glyphs for the printed reports).
# Idempotent: a second run only checks that both answer.
set -e
DB=webuis; DB_USER=webuis; DB_PASS=webuis

if ! command -v mariadbd >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq >/dev/null
    apt-get install -y -qq mariadb-server redis-server >/dev/null 2>&1
fi
# A font with Chinese glyphs for the printed reports (named by src/main/resources/fonts/fonts.xml)
if [ ! -f /usr/share/fonts/truetype/wqy/wqy-microhei.ttc ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq >/dev/null
    apt-get install -y -qq fonts-wqy-microhei >/dev/null 2>&1
fi

CONF=/etc/mysql/mariadb.conf.d/99-webuis.cnf
if [ ! -f "$CONF" ]; then
    cat > "$CONF" <<'CNF'
[mysqld]
lower_case_table_names = 1
character-set-server = utf8mb4
collation-server = utf8mb4_general_ci
bind-address = 127.0.0.1
[client]
default-character-set = utf8mb4
CNF
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    # lower_case_table_names must be set before the data directory is first used
    if [ ! -d /var/lib/mysql/mysql ]; then
        mariadb-install-db --user=mysql >/dev/null
    fi
    (mariadbd-safe >/dev/null 2>&1 &)
    for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
if [ "$(mariadb -N -e 'select @@lower_case_table_names')" != "1" ]; then
    echo "MariaDB runs without lower_case_table_names=1: stop it, empty /var/lib/mysql and run this again" >&2
    exit 1
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS $DB CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL ON $DB.* TO '$DB_USER'@'localhost';
GRANT ALL ON $DB.* TO '$DB_USER'@'127.0.0.1';"

if ! redis-cli ping >/dev/null 2>&1; then
    redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --dir /tmp >/dev/null
    for i in $(seq 1 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi
redis-cli ping >/dev/null
