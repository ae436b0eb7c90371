/*
 * Decides whether an Authentication's granted authorities satisfy a required permission string,
 * and computes which resource ids a user may reach for a path and action. Every permission text,
 * required or granted, is parsed into a HierarchyExpression and kept in a static cache keyed by
 * the text. evaluate first admits permit-all, then requires the resources named in the required
 * permission to belong to the user's organization, and only then looks for an authority whose
 * expression implies it. getAuthorizedIdentifiers unions identifiers from matching authorities and
 * narrows them by organization ownership, fetching OrganizationService from the application
 * context on each call.
 */
package com.veldevel.ocp.core.security.authorization;

import com.google.common.collect.Sets;
import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.iam.IdentifiersSet;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.security.organization.OrganizationService;
import com.veldevel.ocp.core.security.organization.model.Organization;
import com.veldevel.ocp.core.security.organization.model.Resource;
import com.veldevel.ocp.core.security.util.SecurityUtils;
import com.veldevel.ocp.core.util.BeanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

@Slf4j
public class ExpressionEvaluator {

    /**
     * Shared by all callers: each distinct text is parsed once and kept, and equal strings share
     * one parsed instance.
     */
    private static final Map<String, Expression> EXPRESSION_CACHE = new ConcurrentHashMap<>();

    private static ExpressionEvaluator instance;

    public static synchronized ExpressionEvaluator getInstance() {
        if (instance == null) {
            instance = new ExpressionEvaluator();
        }
        return instance;
    }

    /**
     * Parts are joined with ':', so ['cluster','1,2','read'] is evaluated as 'cluster:1,2:read'.
     */
    public boolean evaluate(final Authentication authentication, final List<String> expressionParts) {
        return evaluate(authentication, getExpression(expressionParts));
    }

    public boolean evaluate(final Authentication authentication, final String expressionString) {
        return evaluate(authentication, getExpression(expressionString));
    }

    /**
     * Order matters: '--' passes even without a principal, and a failed organization check denies
     * regardless of grants. With no authorities, anyMatch returns false. Each authority text is
     * parsed too, so one with an unsupported part count reaches the invalid-expression error.
     */
    private boolean evaluate(final Authentication authentication, final Expression requiredPermission) {
        if (requiredPermission.permitAll()) {
            return true;
        }

        if (!checkOrganization(authentication, requiredPermission)) {
            return false;
        }

        return authentication.getAuthorities().stream()
                .anyMatch(e -> getExpression(e.getAuthority()).implies(requiredPermission));
    }

    public IdentifiersSet getAuthorizedIdentifiers(
            final Authentication authentication,
            final String requiredPath,
            final String requiredAction) {
        AuthenticatedUser user = SecurityUtils.getPrincipal(authentication);
        // A missing principal and the two built-in users both get an empty set with flag false,
        // the same result as a skip-organization wildcard grant.
        if (ObjectUtils.isEmpty(user)) {
            return new IdentifiersSet(Sets.newHashSet(), false);
        }
        // built-in users 200 and 100 are not limited by identifiers
        if (user.getId() == OcpConstant.SYSTEM_USER_ID || user.getId() == OcpConstant.ADMIN_USER_ID) {
            return new IdentifiersSet(Sets.newHashSet(), false);
        }
        Long organizationId = user.getOrganizationId();
        // At most one organization id is passed on; a user with none takes the no-organization
        // branch below.
        List<Long> ids = organizationId == null ? Collections.emptyList() : Collections.singletonList(organizationId);
        return getAuthorizedIdentifiers(authentication.getAuthorities(),
                user.isSkipOrganizationAuthentication(),
                ids,
                requiredPath,
                requiredAction);
    }

    public IdentifiersSet getAuthorizedIdentifiers(final Collection<? extends GrantedAuthority> authorities,
            final boolean skipOrganizationAuthentication,
            final List<Long> organizationIds,
            final String requiredPath,
            final String requiredAction) {
        // Union over every authority whose path and action match; null or empty results add
        // nothing. E.g. grants 'cluster:1,2:read' and 'cluster:3:*' with path 'cluster' and action
        // 'read' give {1,2,3}.
        Set<String> requiredResourcesSet = new HashSet<>();
        authorities.forEach(e -> {
            Set<String> set =
                    getExpression(e.getAuthority()).getAuthorizedIdentifiers(requiredPath, requiredAction);
            if (ObjectUtils.isNotEmpty(set)) {
                requiredResourcesSet.addAll(set);
            }
        });

        // A '*' from any single matching grant makes the whole request a wildcard, even if other
        // grants list ids.
        boolean requiredResourceContainsWildCard = requiredResourcesSet.contains(HierarchyExpression.WILDCARD);
        if (skipOrganizationAuthentication) {
            // skip org & id : *
            if (requiredResourceContainsWildCard) {
                return new IdentifiersSet(Sets.newHashSet(), false);
            }
            return new IdentifiersSet(requiredResourcesSet, true);
        }

        try {
            String[] path = requiredPath.split(HierarchyExpression.SEPARATOR);
            // E.g. required path 'project:cluster' gives resource type 'cluster'.
            String resourceTypeStr = path[path.length - 1];

            OrganizationService organizationService = BeanUtils.getBean(OrganizationService.class);
            // resource type is the last part of the required path
            List<Resource> allResources = organizationService.listResourcesByType(resourceTypeStr);
            if (!organizationIds.isEmpty()) {
                log.debug("organizationIds {}", organizationIds);
                // Keeps ids of resources of that type owned by one of the given organizations.
                // With a specific grant they are intersected, e.g. org 7 owning 1 and 2 with grant
                // {2,5} gives {2}.
                Set<String> ids = allResources.stream()
                        .filter(r -> organizationIds.contains(r.getOrganizationId()))
                        .map(r -> r.getId().toString())
                        .collect(Collectors.toSet());
                // * ，return related organization resourceIds
                if (requiredResourceContainsWildCard) {
                    return new IdentifiersSet(ids, true);
                }
                // the request ids will filter related organization resourceIds
                return new IdentifiersSet(ids.stream().filter(requiredResourcesSet::contains).collect(Collectors.toSet()),
                        true);

            } else {
                // no organization: keep only ids that belong to no organization
                if (!requiredResourceContainsWildCard) {
                    // E.g. listed resources {1,2} and grant {2,9} give {9}.
                    return new IdentifiersSet(requiredResourcesSet.stream()
                            .filter(s -> allResources.stream().noneMatch(r -> r.getId().toString().equals(s)))
                            .collect(Collectors.toSet()),
                            true);
                }
                // resourceId : *
                // no resources of this type belong to any organization
                if (allResources.size() == 0) {
                    return new IdentifiersSet(Sets.newHashSet(), false);
                }
                // resourceId : *
                // == all resources
                return new IdentifiersSet(allResources.stream().map(r -> r.getId().toString()).collect(Collectors.toSet()),
                        false);
            }
        } catch (Exception e) {
            // Any failure, including lookup, bean resolution or split, falls back to the grants
            // alone, as in the skip-organization case, except that a wildcard grant of a user
            // bound to an organization yields no ids.
            log.debug("no organization found", e);
            if (requiredResourceContainsWildCard && !organizationIds.isEmpty()) {
                return new IdentifiersSet(Sets.newHashSet(), true);
            }
            return requiredResourceContainsWildCard ? new IdentifiersSet(Sets.newHashSet(), false)
                    : new IdentifiersSet(requiredResourcesSet, true);
        }
    }

    private Expression getExpression(final List<String> expressionParts) {
        String expression = String.join(HierarchyExpression.SEPARATOR, expressionParts);
        return getExpression(expression);
    }

    /**
     * Get-or-create runs under the class lock, so concurrent callers never parse the same text
     * twice. A text whose constructor throws is not cached, so it is parsed again on the next
     * call.
     */
    private synchronized static Expression getExpression(final String expressionString) {
        Expression expression = EXPRESSION_CACHE.get(expressionString);
        if (expression == null) {
            expression = new HierarchyExpression(expressionString);
            EXPRESSION_CACHE.put(expressionString, expression);
        }
        return expression;
    }

    /**
     * Only resources named in the required permission are checked; a permission naming none, such
     * as 'cluster:*:read' or a one-part string, passes. A user with an organization needs every
     * named resource to list that organization, e.g. user org 7 with 'cluster:1,2:read' fails if
     * resource 2 has only org 8 or no organization. A user without one fails as soon as a named
     * resource has any organization.
     */
    private boolean checkOrganization(final Authentication authentication, final Expression permission) {

        AuthenticatedUser user = SecurityUtils.getPrincipal(authentication);
        if (user == null) {
            return false;
        }
        if (user.isSkipOrganizationAuthentication()) {
            return true;
        }
        Long organizationId = user.getOrganizationId();

        OrganizationService organizationService = BeanUtils.getBean(OrganizationService.class);
        List<Resource> resources = getResource(permission);
        for (Resource r : resources) {
            // Resources without a type are skipped and never cause a denial.
            if (r.getResourceType() == null) {
                continue;
            }

            List<Organization> organizations = organizationService.findResourceOrganizations(r.getId(),
                    r.getResourceType().getValue());
            if (organizationId != null) {
                // 非系统管理员，检查资源是否属于自己的组织
                if (!organizations.isEmpty()) {
                    if (organizations.stream().noneMatch(o -> o.getId().equals(organizationId))) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // 系统管理员，查资源属于系统管理的组织
                if (organizations.size() > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    private List<Resource> getResource(final Expression expression) {
        List<Resource> list = new ArrayList<>();
        // Three parts name the type and ids in parts 0 and 1, five parts in parts 2 and 3, e.g.
        // 'a:b:cluster:4:read' names cluster 4. Other counts name nothing.
        if (expression.getParts().length == 3) {
            list.addAll(getResource(expression.getParts()[0], expression.getParts()[1]));
        } else if (expression.getParts().length == 5) {
            list.addAll(getResource(expression.getParts()[2], expression.getParts()[3]));
        }
        return list;
    }

    private List<Resource> getResource(final String resourceType, final String idStr) {
        List<Resource> list = new ArrayList<>();
        try {
            ResourceType type = ResourceType.fromValue(resourceType);
            // All ids are parsed before any is added, so one non-numeric id such as '*', or a
            // failed type lookup, leaves the list empty.
            List<Long> ids = Arrays.stream(idStr.split(","))
                    .map(Long::parseLong)
                    .collect(Collectors.toList());
            ids.forEach(id -> list.add(Resource.builder().resourceType(type).id(id).build()));
        } catch (Exception e) {
            log.debug("find resource failed due to ", e);
        }
        return list;
    }

}
