/*
 * Stores and looks up the saved result of an idempotent call in a repository table, keyed by
 * client token and method signature. IdempotentAspect first calls findAndUpdateRequest and calls
 * initRequest only when nothing is found, after the method has run, saving the result as JSON.
 */
package com.veldevel.ocp.core.common.idempotent;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.metadb.repo.idempotent.IdempotentRequestEntity;
import com.veldevel.ocp.core.metadb.repo.idempotent.IdempotentRequestRepository;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class IdempotentService {

    @Autowired
    private IdempotentRequestRepository idempotentRequestRepository;

    @Autowired
    private IdempotentProperties idempotentProperties;

    /**
     * Creates a new record with a request count of 1 and the result serialised to JSON, flushing
     * at once so the insert reaches the database within this call.
     */
    public void initRequest(final String clientToken,
                            final String methodSignature,
                            final Object result) {
        String resultJson = JsonUtils.unsafeToJson(result);
        IdempotentRequestEntity entity = IdempotentRequestEntity.builder()
                .token(clientToken)
                .methodSignature(methodSignature)
                .requestCount(1)
                .resultJson(resultJson)
                .build();
        idempotentRequestRepository.saveAndFlush(entity);
    }

    @Transactional
    public <T> Optional<T> findAndUpdateRequest(final String clientToken,
                                                final String methodSignature,
                                                final Class<T> resultType) {
        Duration clientTokenExpireTime = idempotentProperties.getClientTokenExpireTime();
        log.debug("clientTokenExpireTime = {}", clientTokenExpireTime);
        // Passes the repository a cutoff of now minus the configured expiry, which with the
        // default lies fourteen days before this call, together with the token and signature.
        Optional<IdempotentRequestEntity> entityOptional = idempotentRequestRepository.findRequest(
                clientToken, methodSignature, OffsetDateTime.now().minus(clientTokenExpireTime));
        if (entityOptional.isPresent()) {
            IdempotentRequestEntity entity = entityOptional.get();
            // Deserialises into the intercepted method's declared return type and then raises the
            // count, both within one transaction; a stored null comes back as an empty Optional,
            // so the aspect runs the method again.
            T result = JsonUtils.fromJson(entity.getResultJson(), resultType);
            idempotentRequestRepository.increaseRequestCount(entity.getId());
            return Optional.ofNullable(result);
        }
        return Optional.empty();
    }


}
