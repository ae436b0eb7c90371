/*
 * Runs one callback per request, each in its own transaction, and logs any failure so the rest of
 * the batch still runs.
 */
package com.veldevel.ocp.core.mc.operation.handler;

import com.veldevel.ocp.core.mc.enums.RemoteCallWorkerAction;

import java.util.List;
import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

import org.springframework.transaction.support.TransactionTemplate;

@Slf4j
public class RemoteCallHandleTemplate<T> {
    public void handle(RemoteCallWorkerAction action, List<T> remoteCallRequests,
                       TransactionTemplate transactionTemplate, Consumer<T> consumer) {
        for (T remoteCallRequest : remoteCallRequests) {
            try {
                // executeWithoutResult rolls back only this request's transaction when the
                // callback throws a runtime exception or error, then rethrows it to the catch
                // below.
                transactionTemplate.executeWithoutResult(s -> consumer.accept(remoteCallRequest));
            } catch (Throwable e) {
                log.warn("{} remote call failed, remote call ={}", action.getValue(), remoteCallRequest.toString(), e);
            }
        }
    }
}
