package com.baidu.smartcalendar.db;

/**
 * Unchecked, so parse methods throw it without declaring it. The constructor is package-private.
 */
public class InvalidRuleException extends RuntimeException {

    /**
     * Exception class to flag that a rule is either not valid or is
     * unparsable by the rule parser.
     */
    InvalidRuleException(String reason) {
        super(reason);
    }
}
