/*
 * Upload states written into object metadata rows by StorageObjectMetaRepository.
 */
package com.veldevel.ocp.core.metadb.repo.storage;

public enum ObjectUploadStatus {
    INIT,
    FAILED,
    FINISHED;
}
