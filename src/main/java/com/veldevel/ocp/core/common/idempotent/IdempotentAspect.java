/*
 * Replays a stored result for methods marked @Idempotent when a call carries a client token. On
 * the first call to a given method, the aspect scans its arguments for one whose class has
 * @IdempotentRequest, builds a fetcher that reads the named token field, and caches a handler for
 * that Method in a static map. Each call then reads the token: with no token the method simply
 * runs; otherwise IdempotentService is asked for a saved result under that token and method
 * signature. A saved result is returned without running the method; if there is none, the method
 * runs and its result is saved.
 */
package com.veldevel.ocp.core.common.idempotent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Aspect
@Component
public class IdempotentAspect {

    /**
     * Per-method strategy kept in handlerMap; handle either runs the intercepted call or replays a
     * saved result.
     */
    private interface MethodHandler {
        Object handle(ProceedingJoinPoint joinPoint) throws Throwable;
    }

    /**
     * Built once per intercepted Method and holds the token fetcher worked out from that method's
     * first call.
     */
    private static class IdempotentHandler implements MethodHandler {

        private final ClientTokenFetcher clientTokenFetcher;
        private final IdempotentService idempotentService;

        public IdempotentHandler(ClientTokenFetcher clientTokenFetcher, IdempotentService idempotentService) {
            this.clientTokenFetcher = clientTokenFetcher;
            this.idempotentService = idempotentService;
        }

        @Override
        public Object handle(ProceedingJoinPoint joinPoint) throws Throwable {
            // An empty token, for example a null or unreadable request field, makes this a plain
            // call with nothing looked up or stored.
            Optional<String> clientTokenOptional = clientTokenFetcher.apply(joinPoint.getArgs());
            if (!clientTokenOptional.isPresent()) {
                return joinPoint.proceed();
            }
            String clientToken = clientTokenOptional.get();
            Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
            String methodSignature = getMethodSignature(method);
            log.info("[idempotent] request token found, treat as idempotent request, token={}, method={}",
                    clientToken, methodSignature);

            // Looks up a saved result under the token and the class-plus-method name and
            // deserialises it to the method's declared return type; a hit also raises the stored
            // request count.
            Optional<?> resultOptional =
                    idempotentService.findAndUpdateRequest(clientToken, methodSignature, method.getReturnType());
            if (resultOptional.isPresent()) {
                Object result = resultOptional.get();
                log.info("[idempotent] request record found, return result directly, token={}, method={}",
                        clientToken, methodSignature);
                return result;
            }
            // The result is saved only after proceed returns normally, so a call that throws
            // leaves no record and a retry with the same token runs the method again.
            try {
                Object result = joinPoint.proceed();
                idempotentService.initRequest(clientToken, methodSignature, result);
                log.info("[idempotent] request record saved, token={}, method={}", clientToken, methodSignature);
                return result;
            } catch (Throwable e) {
                log.info("[idempotent] method throws exception, token={}, method={}, message={}",
                        clientToken, methodSignature, e.getMessage());
                throw e;
            }
        }
    }

    /**
     * Fallback that just proceeds; getOrDefault returns it when the method has no map entry.
     */
    private static final MethodHandler NO_OP_HANDLER = ProceedingJoinPoint::proceed;
    /**
     * Static cache from Method to handler, shared by every instance and never cleared, so the
     * argument position and field found on a method's first call are reused from then on.
     */
    private static final ConcurrentHashMap<Method, MethodHandler> handlerMap = new ConcurrentHashMap<>();

    @Autowired
    private IdempotentService idempotentService;

    @Pointcut("within(com.veldevel.ocp..*) && @annotation(com.veldevel.ocp.core.common.idempotent.Idempotent)")
    public void idempotentMethods() {
    }

    @Around("idempotentMethods()")
    public Object aroundMethod(final ProceedingJoinPoint joinPoint) throws Throwable {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        // With containsKey followed by putIfAbsent, two threads racing on a first call may both
        // build a handler, but only the first one stored is used afterwards.
        if (!handlerMap.containsKey(method)) {
            // If no argument qualifies, the IllegalStateException from buildClientTokenFetcher
            // escapes here, the method body does not run and nothing is cached, so the next call
            // scans again.
            ClientTokenFetcher clientTokenFetcher = buildClientTokenFetcher(joinPoint.getArgs());
            IdempotentHandler handler = new IdempotentHandler(clientTokenFetcher, idempotentService);
            handlerMap.putIfAbsent(method, handler);
        }
        MethodHandler handler = handlerMap.getOrDefault(method, NO_OP_HANDLER);
        return handler.handle(joinPoint);
    }

    /**
     * Reads the client token from a fixed argument position through a reflected field.
     */
    private static class ClientTokenFetcher implements Function<Object[], Optional<String>> {

        private final int argIndex;
        private final Field field;

        public ClientTokenFetcher(int argIndex, Field field) {
            this.argIndex = argIndex;
            this.field = field;
        }

        @Override
        public Optional<String> apply(Object[] args) {
            try {
                // Any failure yields empty, for example a null argument at that position, an
                // argument whose class is not the field's class or a subclass of it, or a
                // non-String value, and the call then runs without idempotency.
                Object arg = args[argIndex];
                String token = (String) field.get(arg);
                return Optional.ofNullable(token);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    }

    @SneakyThrows
    private ClientTokenFetcher buildClientTokenFetcher(Object[] args) {
        // Takes the first non-null argument whose runtime class has @IdempotentRequest; for
        // arguments (request, user) with only request's class annotated, the fetcher stores index
        // 0.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                continue;
            }
            Class<?> argClass = arg.getClass();
            if (argClass.isAnnotationPresent(IdempotentRequest.class)) {
                IdempotentRequest annotation = argClass.getAnnotation(IdempotentRequest.class);
                String fieldName = annotation.token();
                // getDeclaredField searches only the argument's own class, so a token field
                // inherited from a superclass is not found and NoSuchFieldException is thrown
                // through @SneakyThrows.
                Field field = argClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return new ClientTokenFetcher(i, field);
            }
        }
        throw new IllegalStateException();
    }

    /**
     * The key is the declaring class name plus the method name, for example a.b.Service.create,
     * with no parameter types, so overloads share stored records.
     */
    private static String getMethodSignature(Method method) {
        return method.getDeclaringClass().getName() + "." + method.getName();
    }
}
