// Stand-in for the backup module's storage type.
package com.veldevel.backup.core.enums;

public enum BackupStorageType {
    NFS, OSS, COS, S3
}
