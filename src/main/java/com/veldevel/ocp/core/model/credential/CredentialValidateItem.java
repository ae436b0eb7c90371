/*
 * API model of the validation result for one credential: its id and name plus one detail per
 * validated target, built through Lombok's builder or constructors.
 */
package com.veldevel.ocp.core.model.credential;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(description = "单个凭证的验证结果")
public class CredentialValidateItem {

    @Schema(description = "凭证ID")
    private Long credentialId;

    @Schema(description = "凭证名")
    private String name;

    @Schema(description = "每个目标的验证结果")
    private List<ValidationDetail> details;
}
