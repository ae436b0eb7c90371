#!/usr/bin/env bash
# Installs (if missing) and starts the MariaDB server that serves as MetaDB/MonitorDB,
# then creates the database and user named by the settings (overridable by environment).
set -euo pipefail
DB_NAME="${OCP_METADB_DATABASE:-ocp_meta}"
DB_USER="${OCP_METADB_USERNAME:-ocp}"
DB_PASS="${OCP_METADB_PASSWORD:-ocp_pass}"
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq mariadb-server >/dev/null
fi
# The code's SQL names tables in upper and lower case alike, as the MetaDB it was written for allows.
CNF=/etc/mysql/mariadb.conf.d/99-ocp.cnf
if [ ! -f "$CNF" ]; then
  printf '[mysqld]\nlower_case_table_names = 1\n' > "$CNF"
  mariadb-admin ping >/dev/null 2>&1 && service mariadb restart >/dev/null 2>&1
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mariadbd-safe >/dev/null 2>&1 &))
  for _ in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}\` DEFAULT CHARACTER SET utf8mb4;
-- the tests' own databases start empty on every run
DROP DATABASE IF EXISTS \`ocp_meta_test\`;
DROP DATABASE IF EXISTS \`ocp_meta_test_two\`;
CREATE DATABASE \`ocp_meta_test\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASS}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASS}';
GRANT ALL PRIVILEGES ON *.* TO '${DB_USER}'@'127.0.0.1';
GRANT ALL PRIVILEGES ON *.* TO '${DB_USER}'@'localhost';
FLUSH PRIVILEGES;
SQL
echo "MariaDB up, databases ${DB_NAME} and ocp_meta_test (tests) ready"
