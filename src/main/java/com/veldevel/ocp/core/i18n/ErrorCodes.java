/*
 * Defines a catalogue of error codes, each pairing a module, a number within that module, an
 * exception kind and a message key. A caller picks a constant and calls exception or supply. The
 * constant checks its Kind, then hands itself and any arguments to that Kind's factory, which
 * builds the matching OcpException subclass. getCode joins the module abbreviation with the
 * zero-padded number, while getCompatibleCode returns the bare number. The nested Module and Kind
 * enums are package-private and are reached here through the constants.
 */
package com.veldevel.ocp.core.i18n;

import com.veldevel.ocp.core.exception.AuthenticationException;
import com.veldevel.ocp.core.exception.AuthorizationException;
import com.veldevel.ocp.core.exception.BadRequestException;
import com.veldevel.ocp.core.exception.ConflictException;
import com.veldevel.ocp.core.exception.LBServiceException;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.exception.NotImplementedException;
import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.exception.TimeoutException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.exception.UnsupportedMethodException;

import java.util.function.Supplier;

import lombok.Getter;

/**
 * Error codes with their accessors and exception factory methods, and the
 * nested Module and Kind enums that map each code to its prefix and exception type.
 */
public enum ErrorCodes implements ErrorCode {
    /**
     * The message key is "error." and the constant name in lower case with dots for underscores;
     * constants without a kind are UNEXPECTED.
     */
    COMMON_UNEXPECTED(Module.COMMON, 1, "error.common.unexpected"),
    /**
     * Numbers count up from 1 inside each module, so the module keeps codes apart:
     * COMMON_BAD_REQUEST becomes code COM00002.
     */
    COMMON_BAD_REQUEST(Module.COMMON, 2, Kind.BAD_REQUEST, "error.common.bad.request"),
    COMMON_ILLEGAL_ARGUMENT(Module.COMMON, 3, Kind.ILLEGAL_ARGUMENT, "error.common.illegal.argument"),
    COMMON_NOT_FOUND(Module.COMMON, 4, Kind.NOT_FOUND, "error.common.not.found"),
    COMMON_NOT_IMPLEMENTED(Module.COMMON, 5, Kind.NOT_IMPLEMENTED, "error.common.not.implemented"),
    COMMON_UNSUPPORTED_METHOD(Module.COMMON, 6, Kind.UNSUPPORTED_METHOD, "error.common.unsupported.method"),
    COMMON_DUPLICATED_RESOURCE_NOT_ALLOWED(Module.COMMON, 7, Kind.ILLEGAL_ARGUMENT, "error.common.duplicated.resource.not.allowed"),
    COMMON_RESOURCE_USAGE_EXCEED_LIMIT(Module.COMMON, 8, Kind.BAD_REQUEST, "error.common.resource.usage.exceed.limit"),
    COMMON_SEQUENCE_NEXT_VAL_FAILED(Module.COMMON, 9, "error.common.sequence.next.val.failed"),
    COMMON_SEQUENCE_SET_NEXT_VAL_FAILED(Module.COMMON, 10, "error.common.sequence.set.next.val.failed"),

    /**
     * Numbering starts again at 1 for a new module, so this constant and COMMON_UNEXPECTED both
     * have getCompatibleCode 1 and differ only in getCode, CFU00001 versus COM00001.
     */
    CONFIGURL_ROOT_SERVER_FORMAT_ERROR(Module.CONFIGURL, 1, "error.configurl.root.server.format.error"),

    /**
     * This is the only constant mapped to Kind.AUTHENTICATION, so its exception() returns an
     * AuthenticationException.
     */
    IAM_USER_NOT_AUTHENTICATED(Module.IAM, 1, Kind.AUTHENTICATION, "error.iam.user.not.authenticated"),
    IAM_PERMISSION_EXPRESSION_INVALID(Module.IAM, 2, Kind.ILLEGAL_ARGUMENT, "error.iam.permission.expression.invalid"),
    IAM_PERMISSION_EXPRESSION_NOT_NULL(Module.IAM, 3, Kind.ILLEGAL_ARGUMENT, "error.iam.permission.expression.not.null"),
    /**
     * The ORGANIZATION constants sit in Module.IAM and continue its numbering, IAM00004 here,
     * although their keys start with error.organization.
     */
    ORGANIZATION_NOT_EXISTS(Module.IAM, 4, Kind.NOT_FOUND, "error.organization.not.exists"),
    ORGANIZATION_ALREADY_EXISTS(Module.IAM, 5, Kind.CONFLICT, "error.organization.already.exists"),
    ORGANIZATION_CREATION_PARAM_ILLEGAL(Module.IAM, 6, Kind.ILLEGAL_ARGUMENT, "error.organization.creation.param.illegal"),
    ORGANIZATION_CANNOT_DELETE(Module.IAM, 7, Kind.ILLEGAL_ARGUMENT, "error.organization.cannot.delete"),
    ORGANIZATION_HAS_SUB_ORGANIZATION(Module.IAM, 8, Kind.ILLEGAL_ARGUMENT, "error.organization.has.sub.organization"),
    ORGANIZATION_RESOURCE_NOT_EXISTS(Module.IAM, 9, Kind.NOT_FOUND, "error.organization.resource.not.exists"),
    ORGANIZATION_RESOURCE_ALREADY_IN(Module.IAM, 10, Kind.CONFLICT, "error.organization.resource.already.in"),
    ORGANIZATION_RESOURCE_PARAM_ILLEGAL(Module.IAM, 11, Kind.ILLEGAL_ARGUMENT, "error.organization.resource.param.illegal"),

    /**
     * Uses the three-argument constructor, so the kind is UNEXPECTED and exception() yields an
     * UnexpectedException carrying code TSK00001.
     */
    CYCLE_EXISTS(Module.TASK, 1, "error.cycle.exists"),

    COMPUTE_AGENT_PORTS_MUST_DIFFERENT(Module.COMPUTE, 1, Kind.ILLEGAL_ARGUMENT, "error.compute.agent.ports.must.different"),
    COMPUTE_MONAGENT_CPU_QUOTA_INVALID(Module.COMPUTE, 2, Kind.ILLEGAL_ARGUMENT, "error.compute.monagent.cpu.quota.invalid"),

    /**
     * Both credential constants take the UNEXPECTED kind by omission and give codes CRD00001 and
     * CRD00002.
     */
    PROFILE_CREDENTIAL_SECRET_ENCRYPT_FAILED(Module.CREDENTIAL, 1, "error.profile.credential.secret.encrypt.failed"),
    PROFILE_CREDENTIAL_SECRET_DECRYPT_FAILED(Module.CREDENTIAL, 2, "error.profile.credential.secret.decrypt.failed"),

    PROPERTY_OCP_SITE_URL_INVALID(Module.CONFIG, 1, Kind.ILLEGAL_ARGUMENT, "error.property.ocp.site.url.invalid"),

    OB_CLUSTER_RPM_EDITION_NOT_MATCH(Module.OB, 1, Kind.ILLEGAL_ARGUMENT, "error.ob.cluster.rpm.edition.not.match"),
    OB_CLUSTER_ROOTSERVER_JSON_INVALID(Module.OB, 2, "error.ob.cluster.rootserver.json.invalid"),

    OBPROXY_RPM_EDITION_NOT_MATCH(Module.OBPROXY, 1, Kind.ILLEGAL_ARGUMENT, "error.obproxy.rpm.edition.not.match"),

    BINLOG_RPM_EDITION_NOT_MATCH(Module.BINLOG, 1, Kind.ILLEGAL_ARGUMENT, "error.binlog.rpm.edition.not.match"),

    /**
     * MC codes use prefix MCE, e.g. MCE00001; entries 1 to 3 map to NOT_FOUND, 4 to 8 default to
     * UNEXPECTED, and 9 and 10 map to ILLEGAL_ARGUMENT.
     */
    MC_OCP_CLUSTER_CURRENT_NOT_FOUND(Module.MC, 1, Kind.NOT_FOUND, "error.mc.ocp.cluster.current.not.found"),
    MC_OCP_CLUSTER_LOCAL_STATUS_NOT_FOUND(Module.MC, 2, Kind.NOT_FOUND, "error.mc.ocp.cluster.local.status.not.found"),
    MC_OCP_CLUSTER_LEADER_NOT_FOUND(Module.MC, 3, Kind.NOT_FOUND, "error.mc.ocp.cluster.leader.not.found"),
    MC_OCP_CLUSTER_INVALID_STATUS(Module.MC, 4, "error.mc.ocp.cluster.invalid.status"),
    MC_OCP_CLUSTER_META_CONNECT_FAILED(Module.MC, 5, "error.mc.ocp.cluster.meta.connect.failed"),
    MC_OCP_CLUSTER_SWITCHOVER_LEADER_NOT_CONNECTABLE(Module.MC, 6, "error.mc.ocp.cluster.switchover.leader.not.connectable"),
    MC_OCP_CLUSTER_VERSION_NOT_MATCH(Module.MC, 7, "error.mc.ocp.cluster.version.not.match"),
    MC_OPERATION_REMOTE_CALL_NOT_EXISTED(Module.MC, 8, "error.mc.operation.remote.call.not.existed"),
    MC_OPERATION_REQUIRE_REMOTE_CALL_CONFIG(Module.MC, 9, Kind.ILLEGAL_ARGUMENT, "error.mc.operation.require.remote.call.config"),
    MC_OPERATION_REQUIRE_REMOTE_CALL_DEPENDENCY(Module.MC, 10, Kind.ILLEGAL_ARGUMENT, "error.mc.operation.require.remote.call.dependency"),

    /**
     * The SCHEDULE_TASK abbreviation is the full name, so getCode gives SCHEDULE_TASK00001 here,
     * and codes from different modules differ in length.
     */
    SCHEDULE_TASK_SCHEDULE_TYPE_NOT_SUPPORT(Module.SCHEDULE_TASK, 1, Kind.ILLEGAL_ARGUMENT, "error.schedule.task.schedule.type.not.support"),
    SCHEDULE_TASK_TASK_TYPE_NOT_SUPPORT(Module.SCHEDULE_TASK, 2, Kind.ILLEGAL_ARGUMENT, "error.schedule.task.task.type.not.support"),
    SCHEDULE_TASK_EXPIRED_STRATEGY_NOT_SUPPORT(Module.SCHEDULE_TASK, 3, Kind.ILLEGAL_ARGUMENT, "error.schedule.task.expired.strategy.not.support"),
    SCHEDULE_TASK_EXECUTOR_BLOCK_STRATEGY_NOT_SUPPORT(Module.SCHEDULE_TASK, 4, Kind.ILLEGAL_ARGUMENT, "error.schedule.task.executor.block.strategy.not.support");

    /**
     * Set once by the constructor: module supplies the code prefix, code the per-module number,
     * key the message key exposed through the Lombok getter, and kind the exception factory.
     */
    private final Module module;
    private final int code;
    @Getter
    private final String key;
    private final Kind kind;

    ErrorCodes(Module module, int code, String key) {
        this(module, code, Kind.UNEXPECTED, key);
    }

    ErrorCodes(Module module, int code, Kind kind, String key) {
        this.module = module;
        this.code = code;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public String getCode() {
        // %05d pads the number to at least five digits but never cuts longer ones:
        // COMMON_NOT_FOUND gives COM00004, while a number of 123456 would print all six digits.
        return String.format("%s%05d", module.abbr, code);
    }

    @Override
    public Integer getCompatibleCode() {
        // Returns the number without its module prefix, so the same value repeats across modules
        // and does not identify a code on its own.
        return code;
    }

    /**
     * Each call returns a new exception for the caller to throw, e.g. throw
     * ErrorCodes.COMMON_NOT_FOUND.exception(); for the constants listed above, every mapped kind
     * returns rather than throws.
     */
    public OcpException exception() {
        // Fails with the constant's name when no kind was set, instead of a NullPointerException
        // from the delegation below.
        if (kind == null) {
            throw new IllegalStateException("Kind undefined: " + name());
        }
        return kind.exception(this);
    }

    /**
     * Defers construction: the supplier builds the exception only when get is called, which suits
     * APIs such as Optional.orElseThrow that take a Supplier.
     */
    public Supplier<OcpException> supply() {
        return this::exception;
    }

    /**
     * A call with no arguments resolves to exception() above, because Java prefers the non-varargs
     * overload; with arguments, the array goes to the kind's varargs factory together with this
     * constant.
     */
    public OcpException exception(Object... arguments) {
        if (kind == null) {
            throw new IllegalStateException("Kind undefined: " + name());
        }
        return kind.exception(this, arguments);
    }

    public Supplier<OcpException> supply(Object... arguments) {
        // The lambda captures the arguments array, so each get builds a new exception from the
        // same values.
        return () -> exception(arguments);
    }

    /**
     * Maps each module to the prefix that getCode puts before the number; prefixes run from two
     * letters such as SG and RC up to the full SCHEDULE_TASK.
     */
    enum Module {
        COMMON("COM"),
        CONFIGURL("CFU"),
        IAM("IAM"),
        TASK("TSK"),
        MONITOR("MON"),
        ALARM("ALM"),
        COMPUTE("CMP"),
        FILE("PKG"),
        CREDENTIAL("CRD"),
        CONFIG("CFG"),
        OB("OBE"),
        OBPROXY("ODP"),
        BINLOG("BLG"),
        BACKUP("BAK"),
        DIAG("DIAG"),
        INSPECTION("INS"),
        MC("MCE"),
        MAZ("MAZ"),

        ANALYZE("ANZ"), LB("LBM"),
        AUTOMATON("ATM"),
        STATSGATHER("SG"), REPORTCENTER("RC"), CERT("CERT"),
        AIA("AIA"), KMS("KMS"), INTEGRATION("INT"), PRECHECK("PCK"),
        SCHEDULE_TASK("SCHEDULE_TASK"), LOG_SERVICE("OLS"), SOP("SOP");

        /**
         * Read directly by getCode in the enclosing enum, which Java allows for private members of
         * a nested type.
         */
        private final String abbr;

        Module(String abbr) {
            this.abbr = abbr;
        }
    }

    /**
     * Each constant overrides both factory methods to build one OcpException subclass;
     * ErrorCodes.exception reaches them only after its null check.
     */
    enum Kind {
        AUTHENTICATION {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new AuthenticationException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new AuthenticationException(code, args);
            }
        },
        AUTHORIZATION {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new AuthorizationException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new AuthorizationException(code, args);
            }
        },
        BAD_REQUEST {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new BadRequestException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new BadRequestException(code, args);
            }
        },
        /**
         * The full name selects the project's exception over java.lang.IllegalArgumentException,
         * which every file sees without an import.
         */
        ILLEGAL_ARGUMENT {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new com.veldevel.ocp.core.exception.IllegalArgumentException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new com.veldevel.ocp.core.exception.IllegalArgumentException(code, args);
            }
        },
        NOT_IMPLEMENTED {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new NotImplementedException();
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new NotImplementedException(args);
            }
        },
        UNSUPPORTED_METHOD {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new UnsupportedMethodException();
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new UnsupportedMethodException();
            }
        },
        CONFLICT {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new ConflictException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new ConflictException(code, args);
            }
        },
        NOT_FOUND {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new NotFoundException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new NotFoundException(code, args);
            }
        },
        TIMEOUT {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new TimeoutException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new TimeoutException(code, args);
            }
        },
        UNEXPECTED {
            @Override
            public OcpException exception(ErrorCodes code) {
                return new UnexpectedException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new UnexpectedException(code, args);
            }
        },
        LB_SERVICE {
            @Override
            OcpException exception(ErrorCodes code) {
                throw new LBServiceException(code);
            }

            @Override
            OcpException exception(ErrorCodes code, Object... args) {
                throw new LBServiceException(code, args);
            }
        };

        /**
         * The single-argument form serves exception() and the varargs form serves
         * exception(Object...), so each kind must implement both.
         */
        abstract OcpException exception(ErrorCodes code);

        abstract OcpException exception(ErrorCodes code, Object... args);
    }
}
