/*
 * API model carrying only a certificate file's id and file name, enough to list or pick a file
 * without its content.
 */
package com.veldevel.ocp.core.model.ob;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "证书文件元信息")
public class CertificateFile {

    @Schema(description = "证书文件ID")
    private Long id;

    @Schema(description = "文件名")
    private String name;
}
