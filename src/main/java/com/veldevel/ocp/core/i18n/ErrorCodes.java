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
     * The lone semicolon ends an empty constant list, which Java requires before fields and
     * constructors can follow in an enum body.
     */
    ;

    private final Module mdl;
    private final int code;
    @Getter
    private final String key;
    private final Kind kind;

    /**
     * Constants declared without a kind map to UNEXPECTED.
     */
    ErrorCodes(Module mdl, int code, String key) {
        this(mdl, code, Kind.UNEXPECTED, key);
    }

    ErrorCodes(Module mdl, int code, Kind kind, String key) {
        this.mdl = mdl;
        this.code = code;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public String getCode() {
        // The module prefix is followed by the number zero-padded to five digits, so IAM with 12
        // gives "IAM00012". Numbers above 99999 are not truncated and simply print more digits.
        return String.format("%s%05d", mdl.abbr, code);
    }

    @Override
    public Integer getCompatibleCode() {
        // This is the bare number without the module prefix, so constants in different modules can
        // share a compatible code.
        return code;
    }

    public OcpException exception() {
        // The kind is null only when null is passed explicitly to the four-argument constructor.
        if (kind == null) {
            throw new IllegalStateException("Kind undefined: " + name());
        }
        return kind.exception(this);
    }

    /**
     * The exception is built lazily, so the success path of the caller allocates nothing.
     */
    public Supplier<OcpException> supply() {
        return this::exception;
    }

    public OcpException exception(Object... arguments) {
        if (kind == null) {
            throw new IllegalStateException("Kind undefined: " + name());
        }
        return kind.exception(this, arguments);
    }

    public Supplier<OcpException> supply(Object... arguments) {
        // The arguments array is captured now, but the exception is built anew each time the
        // supplier is called.
        return () -> exception(arguments);
    }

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
        /**
         * Abbreviations differ in length, from "SG" up to "SCHEDULE_TASK", so code strings have no
         * fixed width or prefix length.
         */
        STATSGATHER("SG"), REPORTCENTER("RC"), CERT("CERT"),
        AIA("AIA"), KMS("KMS"), INTEGRATION("INT"), PRECHECK("PCK"),
        SCHEDULE_TASK("SCHEDULE_TASK"), LOG_SERVICE("OLS"), SOP("SOP");

        private final String abbr;

        Module(String abbr) {
            this.abbr = abbr;
        }
    }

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
        ILLEGAL_ARGUMENT {
            @Override
            public OcpException exception(ErrorCodes code) {
                // This is fully qualified so it does not resolve to
                // java.lang.IllegalArgumentException, which would not be an OcpException.
                return new com.veldevel.ocp.core.exception.IllegalArgumentException(code);
            }

            @Override
            public OcpException exception(ErrorCodes code, Object... args) {
                return new com.veldevel.ocp.core.exception.IllegalArgumentException(code, args);
            }
        },
        /**
         * These two kinds never pass the error code on, so the exceptions they build do not carry
         * this constant. UNSUPPORTED_METHOD also drops the arguments.
         */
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
         * Every Kind constant must override both factories. Their package-private access keeps
         * them callable only from this package.
         */
        abstract OcpException exception(ErrorCodes code);

        abstract OcpException exception(ErrorCodes code, Object... args);
    }
}
