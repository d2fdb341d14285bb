/*
 * Plain data holder: a name, start and end values, optional event items, a UserInterest extra and
 * a negation flag.
 */
package com.baidu.smartcalendar.db;

import java.util.ArrayList;

public class RuleParts {
    public String name;
    public int startValue = 0;
    public int endValue = 0;
    public ArrayList<SCEvent> items = null;

    public UserInterest extra = null;

    public boolean negated = false;
}
