/*
 * Stores an object storage secret DTO as JSON after passing it through CryptoUtils.encrypt. On
 * read the JSON is parsed and the result is passed through CryptoUtils.decrypt, so the two steps
 * run in reverse order.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObjectStorageSecretDto;
import com.veldevel.ocp.core.util.CryptoUtils;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class ObjectStorageSecretKeyConverter implements AttributeConverter<ObjectStorageSecretDto, String> {

    @Override
    public String convertToDatabaseColumn(ObjectStorageSecretDto objectStorageSecretDto) {

        if (objectStorageSecretDto == null) {
            return null;
        }
        // Encryption runs before serialization, so the stored JSON holds whatever encrypt returns.
        return JsonUtils.toJsonString(CryptoUtils.encrypt(objectStorageSecretDto));
    }

    @Override
    public ObjectStorageSecretDto convertToEntityAttribute(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // Parsing must come first because decrypt takes the DTO, not the raw column text.
        ObjectStorageSecretDto objectStorageSecretDto = JsonUtils.fromJson(json, ObjectStorageSecretDto.class);
        return CryptoUtils.decrypt(objectStorageSecretDto);
    }

}
