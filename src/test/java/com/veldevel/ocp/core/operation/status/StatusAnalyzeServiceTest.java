/*
 * Records host status transitions through StatusTransitionRecorder and checks what
 * analyzeObjectStatus reports for the latest transition into a given status. The service is an
 * anonymous subclass with no diagnosers, so an exception-carrying transition is expected to be
 * analysed as UNKNOWN_EXCEPTION with translated action text. A later transition into the same
 * status that carries an observation takes its place. A transition carrying neither is refused
 * when saved.
 */
package com.veldevel.ocp.core.operation.status;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.veldevel.ocp.core.i18n.I18nService;
import com.veldevel.ocp.core.metadb.repo.operation.OpsObjectType;
import com.veldevel.ocp.core.operation.status.AbstractStatusAnalyzeService.StatusTransitionRecorder;
import com.veldevel.ocp.core.operation.status.model.StatusAnalysis;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class StatusAnalyzeServiceTest {

    @Autowired
    private StatusTransitionService statusTransitionService;
    @Autowired
    private I18nService i18nService;

    @Test
    void transitionIsStoredAndTheLatestOneIsAnalysed() {
        // An empty diagnoser list means no diagnoser can claim the exception.
        AbstractStatusAnalyzeService service = new AbstractStatusAnalyzeService(statusTransitionService, i18nService) {
            @Override
            protected List<ExceptionDiagnoser> getDiagnoserList() {
                return List.of();
            }
        };
        // The class is not transactional, so stored transitions remain after the test; a nanoTime
        // id keeps this run's host apart from rows left by earlier runs.
        long hostId = System.nanoTime();
        // The first status argument is the source and the second the target. Analysing for OFFLINE
        // finds this record, while analysing for ONLINE at the end of this block finds nothing.
        new StatusTransitionRecorder(service).object(OpsObjectType.HOST, hostId).status("ONLINE", "OFFLINE")
                .exception(new IllegalStateException("agent lost")).save();

        StatusAnalysis analysis = service.analyzeObjectStatus(OpsObjectType.HOST, hostId, "OFFLINE").orElseThrow();
        assertThat(analysis.getReasonType()).isEqualTo("EXCEPTION");
        assertThat(analysis.getDiagnosisType()).isEqualTo("UNKNOWN_EXCEPTION");
        assertThat(analysis.getReason()).contains("IllegalStateException", "agent lost");
        // The action must be resolved text rather than a raw message key beginning with
        // "ocp.ops.", which shows the i18n lookup took place.
        assertThat(analysis.getAction()).isNotBlank().doesNotContain("ocp.ops.");
        assertThat(analysis.getStartTime()).isNotNull();
        assertThat(((Map<?, ?>) analysis.getDiagnosisContent()).get("message")).isEqualTo("agent lost");
        assertThat(service.analyzeObjectStatus(OpsObjectType.HOST, hostId, "ONLINE")).isEmpty();

        // A later observation into the same status is the one analysed.
        new StatusTransitionRecorder(service).object(OpsObjectType.HOST, hostId).status("ONLINE", "OFFLINE")
                .observation(new Observation() {
                    public String getType() {
                        return "HEARTBEAT_LOST";
                    }

                    public Object getContent() {
                        return Map.of("seconds", 60);
                    }

                    public ObservationAnalysis analyze() {
                        // The message key is resolved with the arguments "HeartbeatLost" and
                        // "60s"; the reason check below shows both values appear in the final
                        // text. The last two arguments are left null.
                        return new ObservationAnalysis("ocp.ops.status-analysis.exception.unknown-exception.reason",
                                new Object[] {"HeartbeatLost", "60s"}, null, null);
                    }
                }).save();
        // The observation transition is now the latest into OFFLINE, so it is the one analysed,
        // and its diagnosis content is the map returned by getContent.
        analysis = service.analyzeObjectStatus(OpsObjectType.HOST, hostId, "OFFLINE").orElseThrow();
        assertThat(analysis.getReasonType()).isEqualTo("OBSERVATION");
        assertThat(analysis.getReason()).contains("HeartbeatLost", "60s");
        assertThat(((Map<?, ?>) analysis.getDiagnosisContent()).get("seconds")).isEqualTo(60);

        // With neither an exception nor an observation attached, save is expected to throw
        // IllegalStateException.
        assertThatThrownBy(() -> new StatusTransitionRecorder(service).object(OpsObjectType.HOST, hostId)
                .status("OFFLINE", "ONLINE").save()).isInstanceOf(IllegalStateException.class);
    }
}
