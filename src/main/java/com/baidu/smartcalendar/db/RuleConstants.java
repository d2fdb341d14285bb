/*
 * Package-private class with an empty body; it declares no members.
 */
package com.baidu.smartcalendar.db;

class RuleConstants {
}
