/*
 * Wraps each method annotated with OcpCache. It builds a CacheKey from the annotation's namespace
 * and from the identifier expression evaluated over the call's arguments, then asks CacheManager
 * for a stored value. On a miss it runs the method in the caller's thread and stores the JSON of
 * the result. On a hit whose expiredTime has passed, it tries to claim the refresh; the winning
 * caller reruns the method on refreshExecutor while every caller gets the stored value back,
 * deserialized to the method's generic return type. A failed refresh releases the claim so a later
 * call can try again.
 */
package com.veldevel.ocp.core.cache.aspect;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.veldevel.ocp.core.cache.annotation.OcpCache;
import com.veldevel.ocp.core.cache.manager.CacheManager;
import com.veldevel.ocp.core.cache.model.CacheKey;
import com.veldevel.ocp.core.metadb.repo.cache.CacheEntity;
import com.veldevel.ocp.core.property.PropertyManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.context.expression.MethodBasedEvaluationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Serves methods annotated with OcpCache from the cache. A miss runs the method and stores its
 * result; a stale hit returns the stored result and refreshes it in the background.
 */
@Slf4j
@Aspect
public class OcpCacheAspect {

    /**
     * Stored JSON that holds properties the return type lacks still deserializes.
     * findAndAddModules registers Jackson modules found on the classpath, such as java.time
     * support.
     */
    private static final ObjectMapper MAPPER = JsonMapper.builder()
            .findAndAddModules()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .build();

    private final ExpressionParser parser = new SpelExpressionParser();

    private final ParameterNameDiscoverer parameterNameDiscoverer = new DefaultParameterNameDiscoverer();

    private final PropertyManager propertyManager;

    private final CacheManager cacheManager;

    private final ThreadPoolTaskExecutor refreshExecutor;

    public OcpCacheAspect(PropertyManager propertyManager, CacheManager cacheManager,
            ThreadPoolTaskExecutor refreshExecutor) {
        this.propertyManager = propertyManager;
        this.cacheManager = cacheManager;
        this.refreshExecutor = refreshExecutor;
    }

    @Around("@annotation(ocpCache)")
    public Object around(ProceedingJoinPoint joinPoint, OcpCache ocpCache) throws Throwable {
        // The Method is needed twice: for parameter names when evaluating the identifier, and for
        // the generic return type when reading a hit.
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        CacheKey key = CacheKey.builder()
                .namespace(ocpCache.namespace())
                .identifier(identifier(ocpCache.identifier(), method, joinPoint.getArgs()))
                .build();
        Optional<CacheEntity> cached = cacheManager.getCache(key);
        if (!cached.isPresent()) {
            // A null result is still stored, as the JSON text "null", so later calls hit rather
            // than rerun the method.
            Object result = joinPoint.proceed();
            cacheManager.putCache(key, MAPPER.writeValueAsString(result));
            return result;
        }
        CacheEntity entity = cached.get();
        // An entry with a null expiredTime never goes stale. startRefresh is evaluated last, so a
        // claim is attempted only for stale entries, and only the caller whose claim succeeds
        // schedules the refresh. The claim lasts for the configured number of seconds.
        if (entity.getExpiredTime() != null && entity.getExpiredTime().isBefore(OffsetDateTime.now())
                && cacheManager.startRefresh(key,
                        Duration.ofSeconds(propertyManager.getCacheRefreshTimeoutSeconds()))) {
            // The joinPoint is proceeded later on the executor thread, so the caller returns the
            // stale value without waiting.
            refreshExecutor.execute(() -> refresh(joinPoint, key));
        }
        // The full generic type is used so that, for example, a List of entities reads back as
        // entities and not as maps.
        JavaType type = MAPPER.getTypeFactory().constructType(method.getGenericReturnType());
        return MAPPER.readValue(entity.getValue(), type);
    }

    private void refresh(ProceedingJoinPoint joinPoint, CacheKey key) {
        try {
            // On success, putCache overwrites the value, and under the CacheStore contract it
            // stores the entry as CACHING, which also ends the claim.
            cacheManager.putCache(key, MAPPER.writeValueAsString(joinPoint.proceed()));
        } catch (Throwable e) {
            log.warn("Refresh cache failed, key={}", key, e);
            // proceed declares Throwable, so everything is caught here. The claim is released so
            // that the next stale read can schedule a new refresh.
            cacheManager.cancelRefresh(key);
        }
    }

    /**
     * An empty expression yields "" as the identifier, so there is one value per namespace.
     * Otherwise the expression sees the parameters as #name or #p0 over a null root. For example,
     * "#clusterId" with clusterId=7 gives "7", and a null result gives "null".
     */
    private String identifier(String expression, Method method, Object[] args) {
        if (expression.isEmpty()) {
            return "";
        }
        MethodBasedEvaluationContext context =
                new MethodBasedEvaluationContext(null, method, args, parameterNameDiscoverer);
        return String.valueOf(parser.parseExpression(expression).getValue(context));
    }
}
