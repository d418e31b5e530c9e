package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user of the stand-in server, seeded from data/accounts.json and held in memory. The profile
 * fields are what the app's LoginResponse and EditUserRequest carry.
 */
public class Account {
    public int id;
    public String mobile, password, firstName, lastName, token;
    public String nationalCode = "", mail = "", cartNumber = "";
    public int timer = 30, leitnerCounter = 3, leitnerTimer = 0;
    public boolean notifPlan = true, notifKarname = true, notifTabligh = true;
    /** Further LoginResponse keys set by feature routes (e.g. Plan_* by PlanRoutes), sent as they are. */
    public Map<String, Object> extra = new LinkedHashMap<>();

    public String fullName() {
        return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
    }
}
