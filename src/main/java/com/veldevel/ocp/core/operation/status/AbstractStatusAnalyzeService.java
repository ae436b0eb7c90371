/*
 * Records status transitions of ops objects together with their cause, and turns a stored
 * transition back into a localized status analysis. A StatusTransitionRecorder, bound to a
 * concrete subclass, gathers the object, the status pair and either an exception or an observation
 * into one StatusTransitionEntity builder, and hands the result to StatusTransitionService on
 * save. For exceptions, the subclass's diagnosers are tried in order and the first match wins,
 * with the unknown-exception diagnosis as fallback. Reading goes the other way:
 * analyzeObjectStatus looks up the stored transition, and getStatusAnalysis parses its message
 * JSON to fill reason and action texts through I18nService.
 */
package com.veldevel.ocp.core.operation.status;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.i18n.I18nService;
import com.veldevel.ocp.core.metadb.repo.operation.OpsObjectType;
import com.veldevel.ocp.core.metadb.repo.operation.StatusTransitionEntity;
import com.veldevel.ocp.core.metadb.repo.operation.StatusTransitionReasonType;
import com.veldevel.ocp.core.operation.status.model.StatusAnalysis;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Optional;

/**
 * Utility for analyze current status according to history status transitions.
 */
public abstract class AbstractStatusAnalyzeService {

    protected final StatusTransitionService statusTransitionService;
    protected final I18nService i18nService;

    protected AbstractStatusAnalyzeService(StatusTransitionService statusTransitionService,
            I18nService i18nService) {
        this.statusTransitionService = statusTransitionService;
        this.i18nService = i18nService;
    }

    /**
     * The recorder tries these diagnosers in list order, so earlier entries take precedence; an
     * empty list sends every exception to the unknown-exception fallback.
     */
    protected abstract List<ExceptionDiagnoser> getDiagnoserList();

    /**
     * Fluent recorder for one transition; every setter writes into the same builder, so if both
     * exception and observation are called, the later call's reason type and diagnosis fields are
     * the ones saved.
     */
    public static class StatusTransitionRecorder {

        protected final AbstractStatusAnalyzeService statusAnalysisService;
        /**
         * One builder per recorder, and save builds from it without resetting, so reusing a
         * recorder keeps the values set earlier.
         */
        protected final StatusTransitionEntity.StatusTransitionEntityBuilder builder;

        public StatusTransitionRecorder(AbstractStatusAnalyzeService statusAnalysisService) {
            this.statusAnalysisService = statusAnalysisService;
            this.builder = StatusTransitionEntity.builder();
        }

        public StatusTransitionRecorder object(OpsObjectType objectType, Long objectId) {
            builder.objectType(objectType);
            builder.objectId(objectId);
            return this;
        }

        public StatusTransitionRecorder status(String fromStatus, String toStatus) {
            builder.fromStatus(fromStatus);
            builder.toStatus(toStatus);
            return this;
        }

        public StatusTransitionRecorder exception(Exception ex) {
            builder.reasonType(StatusTransitionReasonType.EXCEPTION);
            diagnose(ex);
            return this;
        }

        /**
         * Stops at the first diagnoser that returns a present result; with diagnosers A and B
         * where A returns empty, B's diagnosis is stored and any later diagnoser is never asked.
         */
        private void diagnose(Exception ex) {
            for (ExceptionDiagnoser diagnoser : statusAnalysisService.getDiagnoserList()) {
                Optional<? extends ExceptionDiagnosis> diagnosisOptional = diagnoser.diagnose(ex);
                if (diagnosisOptional.isPresent()) {
                    ExceptionDiagnosis diagnosis = diagnosisOptional.get();
                    setDiagnosis(diagnosis);
                    return;
                }
            }
            ExceptionDiagnosis diagnosis = UnknownExceptionDiagnoser.diagnoseUnknownException(ex);
            setDiagnosis(diagnosis);
        }

        /**
         * Stores the whole diagnosis as content JSON but only its message part as message JSON,
         * which getStatusAnalysis later parses back into ExceptionDiagnosisMessage.
         */
        private void setDiagnosis(ExceptionDiagnosis diagnosis) {
            builder.diagnosisType(diagnosis.getType());
            builder.diagnosisContentJson(JsonUtils.toJsonString(diagnosis));
            builder.diagnosisMessageJson(JsonUtils.toJsonString(diagnosis.getDiagnosisMessage()));
        }

        /**
         * The analysis written here is read back as Observation.ObservationAnalysis, so what
         * analyze() returns has to serialize to that shape.
         */
        public StatusTransitionRecorder observation(Observation observation) {
            builder.reasonType(StatusTransitionReasonType.OBSERVATION);
            builder.diagnosisType(observation.getType());
            builder.diagnosisContentJson(JsonUtils.toJsonString(observation.getContent()));
            builder.diagnosisMessageJson(JsonUtils.toJsonString(observation.analyze()));
            return this;
        }

        /**
         * Checks run in a fixed order (object, then statuses, then reason type); the first missing
         * part throws IllegalStateException and nothing is saved.
         */
        public void save() {
            StatusTransitionEntity entity = builder.build();

            if (entity.getObjectType() == null
                    || entity.getObjectId() == null) {
                throw new IllegalStateException("object type and object id must be specified");
            }
            if (entity.getFromStatus() == null
                    || entity.getToStatus() == null) {
                throw new IllegalStateException("from status and to status must be specified");
            }
            if (entity.getReasonType() == null) {
                throw new IllegalStateException(
                        "reason type is null, one of exception or observation should be specified");
            }

            statusAnalysisService.statusTransitionService.save(entity);
        }

    }

    /**
     * Empty when the service finds no matching transition; otherwise the entity is converted by
     * getStatusAnalysis.
     */
    protected Optional<StatusAnalysis> analyzeObjectStatus(OpsObjectType objectType, Long objectId,
            String status) {
        Optional<StatusTransitionEntity> stateTransition = statusTransitionService
                .findStateTransition(objectType, objectId, status);
        return stateTransition.map(this::getStatusAnalysis);
    }

    protected StatusAnalysis getStatusAnalysis(StatusTransitionEntity entity) {
        OffsetDateTime statusStartTime = entity.getCreateTime();
        StatusTransitionReasonType reasonType = entity.getReasonType();

        StatusAnalysis.StatusAnalysisBuilder builder = StatusAnalysis.builder().startTime(statusStartTime);

        // Only the two known reason types fill reason and action; any other type leaves them unset
        // but still copies the remaining fields below.
        if (reasonType == StatusTransitionReasonType.OBSERVATION) {
            Observation.ObservationAnalysis analysis = JsonUtils.fromJson(entity.getDiagnosisMessageJson(),
                    Observation.ObservationAnalysis.class);
            builder.reason(i18nService.i18n(analysis.getReasonKey(), analysis.getReasonArgs()));
            builder.action(i18nService.i18n(analysis.getActionKey(), analysis.getActionArgs()));
        } else if (reasonType == StatusTransitionReasonType.EXCEPTION) {
            ExceptionDiagnosis.ExceptionDiagnosisMessage diagnosisMessage = JsonUtils.fromJson(
                    entity.getDiagnosisMessageJson(), ExceptionDiagnosis.ExceptionDiagnosisMessage.class);
            builder.reason(
                    i18nService.i18n(diagnosisMessage.getReasonKey(), diagnosisMessage.getReasonArgs()));
            builder.action(
                    i18nService.i18n(diagnosisMessage.getActionKey(), diagnosisMessage.getActionArgs()));
        }

        // Calls name() on the reason type, so an entity with a null reason type fails here with a
        // NullPointerException.
        builder.reasonType(entity.getReasonType().name());
        builder.diagnosisType(entity.getDiagnosisType());
        // Content is parsed into a generic Object, so the analysis carries the diagnosis content
        // as it was serialized, without needing its concrete class.
        builder.diagnosisContent(JsonUtils.fromJson(entity.getDiagnosisContentJson(), Object.class));

        return builder.build();
    }

}
