/*
 * Serves paged listings of azone-scoped property metadata, turning each stored property row into a
 * PropertyMeta for display. The Lombok getters also expose the injected meta database, monitor
 * database, repository and i18n beans to other components.
 */
package com.veldevel.ocp.core.property;

import com.veldevel.ocp.core.config.OcpClusterProperty;
import com.veldevel.ocp.core.i18n.I18nFieldResolver;
import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyRepository;

import java.util.Locale;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@Getter
public class OcpMetaProperties {

    @Autowired
    private OcpClusterProperty.MetaDbProperties metaDbProperties;

    @Autowired
    private PropertyManager.MonitorDbProperties monitorDbProperties;

    @Autowired
    private PropertyRepository propertyRepository;

    @Autowired
    private I18nFieldResolver i18nFieldResolver;

    public Page<PropertyMeta> findAzoneProperties(String keyLike, Pageable pageable) {
        // The repository query does the key-pattern filtering and paging; each row on the returned
        // page is converted with toDto.
        return propertyRepository.findForAzone(keyLike, pageable).map(this::toDto);
    }

    private PropertyMeta toDto(PropertyEntity entity) {
        // The locale comes from LocaleContextHolder for the current thread, so the description
        // follows the locale bound to the calling thread.
        Locale locale = LocaleContextHolder.getLocale();
        // The displayed value is the stored value, or the default value when none is stored.
        return PropertyMeta.builder()
            .id(entity.getId())
            .key(entity.getKey())
            .application(entity.getApplication())
            .profile(entity.getProfile())
            .label(entity.getLabel())
            .value(entity.getValue() != null ? entity.getValue() : entity.getDefaultValue())
            .needRestart(entity.getNeedRestart())
            .visibleLevel(entity.getVisibleLevel())
            .description(i18nFieldResolver.resolve(entity.getDescriptionI18nKey(), locale))
            .type(entity.getType())
            .createTime(entity.getCreateTime())
            .updateTime(entity.getUpdateTime())
            .build();
    }

}
