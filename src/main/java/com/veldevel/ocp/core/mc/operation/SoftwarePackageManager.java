/*
 * Looks up the file names of stored software packages in one cluster's metadb, filtering package
 * metadata by type and architecture and optionally by operating system.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.constant.file.FileType;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;

import java.util.List;

public class SoftwarePackageManager {

    private final OcpMetadbConnectTemplate connectTemplate;

    /**
     * The filters sit in the inner join's ON clause, which for an inner join selects the same rows
     * a WHERE clause would; parameters are type, then architecture.
     */
    private static final String SELECT_PACKAGES_FILE_NAMES_BY_TYPE_AND_ARCHITECTURE =
            "SELECT s.name FROM compute_software_package_meta c"
                    + " INNER JOIN storage_object_meta s ON c.type=? AND c.architecture = ? AND c.object_id = s.id;";

    private static final String SELECT_PACKAGES_FILE_NAMES_BY_TYPE_AND_ARCHITECTURE_AND_OS =
            "SELECT s.name FROM compute_software_package_meta c"
                    + " INNER JOIN storage_object_meta s"
                    + " ON c.type=? AND c.architecture = ? AND c.operating_system = ? AND c.object_id = s.id;";

    public SoftwarePackageManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    /**
     * The enum constant's name is bound as the type parameter.
     */
    public List<String> getSoftwarePackageFileNames(FileType fileType, String architecture) {
        return connectTemplate.queryForList(SELECT_PACKAGES_FILE_NAMES_BY_TYPE_AND_ARCHITECTURE,
                new Object[]{fileType.name(), architecture}, String.class);
    }

    /**
     * Parameter order must match the placeholders: type, architecture, operating system.
     */
    public List<String> getSoftwarePackageNamesByArchAndOs(
            FileType fileType, String architecture, String packageOperatingSystem) {
        return connectTemplate.queryForList(SELECT_PACKAGES_FILE_NAMES_BY_TYPE_AND_ARCHITECTURE_AND_OS,
                new Object[]{fileType.name(), architecture, packageOperatingSystem}, String.class);
    }
}
