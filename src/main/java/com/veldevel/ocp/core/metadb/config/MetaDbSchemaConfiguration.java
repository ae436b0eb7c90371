/*
 * Registers a Hibernate Integrator that walks every mapped table and gives each create_time and
 * update_time column a database default in the in-memory mapping. DDL that Hibernate generates
 * from that mapping then carries those defaults. The customizer hands the integrator over through
 * the hibernate.integrator_provider property while the JPA session factory is built.
 */
package com.veldevel.ocp.core.metadb.config;

import java.util.List;

import org.hibernate.boot.Metadata;
import org.hibernate.boot.spi.BootstrapContext;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.jpa.boot.spi.IntegratorProvider;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.Table;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The entities leave create_time and update_time to the MetaDB (insertable = false): the tables that
 * Hibernate creates get the column defaults that the MetaDB schema gives them.
 */
@Configuration
public class MetaDbSchemaConfiguration {

    @Bean
    public HibernatePropertiesCustomizer metaDbTimeColumnDefaults() {
        Integrator integrator = new Integrator() {
            @Override
            public void integrate(Metadata metadata, BootstrapContext bootstrapContext,
                    SessionFactoryImplementor sessionFactory) {
                for (Table table : metadata.collectTableMappings()) {
                    for (Column column : table.getColumns()) {
                        // Columns that already have a default or a columnDefinition (which
                        // Hibernate keeps as the SQL type) are left as mapped, e.g.
                        // audit_event.create_time.
                        if (column.getDefaultValue() != null || column.getSqlType() != null) {
                            continue;
                        }
                        // Columns are matched by exact, case-sensitive name; all other columns are
                        // untouched.
                        if ("create_time".equals(column.getName())) {
                            column.setDefaultValue("CURRENT_TIMESTAMP");
                        } else if ("update_time".equals(column.getName())) {
                            // In MySQL syntax, this also makes the database rewrite the value
                            // whenever the row is updated.
                            column.setDefaultValue("CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
                        }
                    }
                }
            }

            // Nothing was registered, so there is nothing to undo on shutdown.
            @Override
            public void disintegrate(SessionFactoryImplementor sessionFactory,
                    SessionFactoryServiceRegistry serviceRegistry) {
            }
        };
        return properties -> properties.put("hibernate.integrator_provider",
                (IntegratorProvider) () -> List.of(integrator));
    }
}
