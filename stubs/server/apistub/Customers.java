// Stand-in for the operator's API server: the customers it keeps in memory, seeded from
// apistub-seed.json, and the JSON each customer call answers with, computed from them.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts with their plan, period, bills, add-ons and usage events. Every answer is worked
 * out from these at the time of the call, so a plan or smart cap change shows in the next one.
 */
final class Customers {

    /** One itemised usage event. Voice values are seconds, data values megabytes. */
    static final class Event {
        Instant date;
        String type, eventType, unit, number;
        double value, cost;
        boolean roaming;
    }

    /** One monthly bill, closing the period [start, end). Charges are the seeded extras. */
    static final class Bill {
        long id;
        String status;
        LocalDate start, end;
        JsonObject plan;
        double addOns, discount, credit, other, late;
    }

    static final class Account {
        String number, username, password, msisdn, email, firstName;
        boolean needsCode;
        LocalDate ceased;
        JsonObject seed, plan, pendingPlan, contactPreferences;
        LocalDate planStart, pendingStart, periodStart, renewal;
        boolean planInProgress;
        double smartCap;
        List<String> offers = new ArrayList<>();
        List<JsonObject> addOns = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        /** Newest first. */
        List<Event> events = new ArrayList<>();
        List<JsonObject> notifications = new ArrayList<>();
    }

    static final String[] TYPES = {"data", "voice", "sms"};

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final JsonObject plans;
    final Instant now;

    Customers(Reader seedFile, Instant now) {
        this.now = now;
        JsonObject seed = JsonParser.parseReader(seedFile).getAsJsonObject();
        plans = seed.getAsJsonObject("plans");
        for (String code : plans.keySet()) {
            plans.getAsJsonObject(code).addProperty("code", code);
        }
        JsonArray numbers = seed.getAsJsonArray("numbers");
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            Account account = load(element.getAsJsonObject(), numbers);
            accounts.put(account.number, account);
        }
    }

    private Account load(JsonObject s, JsonArray numbers) {
        LocalDate today = LocalDate.ofInstant(now, ZoneOffset.UTC);
        Account a = new Account();
        a.seed = s;
        a.number = s.get("accountNumber").getAsString();
        a.username = s.get("username").getAsString();
        a.password = s.get("password").getAsString();
        a.msisdn = s.get("msisdn").getAsString();
        a.email = s.get("email").getAsString();
        a.firstName = s.get("firstName").getAsString();
        a.needsCode = s.get("needsCode").getAsBoolean();
        a.ceased = s.has("ceasedDaysAgo") ? today.minusDays(s.get("ceasedDaysAgo").getAsInt()) : null;
        a.plan = plans.getAsJsonObject(s.get("plan").getAsString());
        a.planStart = today.minusMonths(s.get("planStartedMonthsAgo").getAsInt());
        a.periodStart = today.minusDays(s.get("periodStartedDaysAgo").getAsInt());
        a.renewal = a.periodStart.plusMonths(1);
        a.smartCap = s.get("smartCap").getAsDouble();
        a.contactPreferences = s.getAsJsonObject("contactPreferences");
        s.getAsJsonArray("offers").forEach(offer -> a.offers.add(offer.getAsString()));
        s.getAsJsonArray("addOns").forEach(addOn -> a.addOns.add(addOn.getAsJsonObject()));

        JsonArray bills = s.getAsJsonArray("bills");
        for (int i = 0; i < bills.size(); i++) {
            JsonObject b = bills.get(i).getAsJsonObject();
            Bill bill = new Bill();
            bill.id = Long.parseLong(a.number) * 100 + bills.size() - i;
            bill.status = b.get("status").getAsString();
            bill.end = a.periodStart.minusMonths(i);
            bill.start = a.periodStart.minusMonths(i + 1);
            bill.plan = a.plan;
            bill.addOns = b.get("addOns").getAsDouble();
            bill.discount = b.get("discount").getAsDouble();
            bill.credit = b.get("credit").getAsDouble();
            bill.other = b.get("other").getAsDouble();
            bill.late = b.get("late").getAsDouble();
            a.bills.add(bill);
        }

        // The events follow a fixed rule: one every N minutes back from the last full hour (or
        // from the cease date), cycling data, voice and texts; every 23rd one is abroad and costs.
        JsonObject rule = s.getAsJsonObject("events");
        long every = rule.get("everyMinutes").getAsLong();
        Instant last = a.ceased != null ? start(a.ceased) : now.truncatedTo(ChronoUnit.HOURS);
        Instant first = now.minus(rule.get("days").getAsLong(), ChronoUnit.DAYS);
        for (int j = 0; !last.minus(every * j, ChronoUnit.MINUTES).isBefore(first); j++) {
            Event e = new Event();
            e.date = last.minus(every * j, ChronoUnit.MINUTES);
            e.type = new String[] {"data", "voice", "sms", "data", "voice", "sms", "data"}[j % 7];
            e.roaming = j % 23 == 5;
            e.eventType = (e.type.equals("data") ? "DATA" : e.type.equals("voice") ? "VOICE" : "SMS")
                    + (e.roaming ? "_ROAMING" : "_NATIONAL");
            e.unit = e.type.equals("data") ? "MB" : e.type.equals("voice") ? "seconds" : "texts";
            e.value = e.type.equals("data") ? 5 + j * 37 % 90 : e.type.equals("voice") ? 20 + j * 53 % 600 : 1;
            e.cost = e.roaming ? 0.5 + j % 3 * 0.25 : 0.0;
            e.number = e.type.equals("data") ? null : numbers.get(j % numbers.size()).getAsString();
            a.events.add(e);
        }
        return a;
    }

    // ---- the answers -------------------------------------------------------------------------

    JsonObject customerDetails(Account a) {
        JsonObject customer = obj(
                "accountDetails", obj("accountStatus", a.ceased != null ? "Ceased" : "Active", "usageCapGbp", a.smartCap),
                "contactDetails", obj("altContactNumber", a.seed.get("altContactNumber"), "emailAddress", a.email,
                        "mailAddress", a.seed.get("address")),
                "keyIdentifiers", obj("customerId", a.number, "msisdn", a.msisdn, "simType", a.seed.get("simType")),
                "personalDetails", obj("dateOfBirth", a.seed.get("dateOfBirth"), "firstName", a.firstName,
                        "lastName", a.seed.get("lastName"), "title", a.seed.get("title")),
                "planDetails", obj("allowances", allowances(a.plan), "contractLength", a.plan.get("contractLength"),
                        "costGbp", a.plan.get("costGbp"), "isPricePlanInProgress", a.planInProgress,
                        "packageStartDate", date(a.planStart), "packageEndDate", date(a.planStart.plusMonths(months(a.plan)))));
        if (a.pendingPlan != null) {
            customer.add("pendingPackageDetails", obj("allowances", allowances(a.pendingPlan),
                    "code", a.pendingPlan.get("code"), "contractLength", a.pendingPlan.get("contractLength"),
                    "description", a.pendingPlan.get("description"), "id", a.pendingPlan.get("id"), "obsolete", false,
                    "packageStartDate", date(a.pendingStart),
                    "packageEndtDate", date(a.pendingStart.plusMonths(months(a.pendingPlan))), "requested", timestamp()));
        }
        return obj("customer", customer);
    }

    JsonObject usageSummary(Account a) {
        List<Event> events = between(a, start(a.periodStart), Instant.MAX);
        JsonArray bundles = new JsonArray();
        for (String type : TYPES) {
            bundles.add(obj("type", type, "unit", unit(type), "used", used(events, type), "usageLimit", limit(a.plan, type),
                    "startDate", date(a.periodStart), "endDate", date(a.renewal)));
        }
        JsonObject customer = obj(
                "keyIdentifiers", obj("customerId", a.number, "msisdn", a.msisdn),
                "package", obj("addOns", addOns(a), "bundles", bundles, "code", a.plan.get("code"),
                        "usagePeriod", obj("length", "P1M", "startDate", date(a.periodStart), "endDate", date(a.renewal),
                                "renewalDate", date(a.renewal), "nextBillDate", date(a.renewal))),
                "personalDetails", obj("firstName", a.firstName, "lastName", a.seed.get("lastName"), "title", a.seed.get("title")));
        if (!a.bills.isEmpty()) {
            Bill latest = a.bills.get(0);
            customer.add("latestBillInfo", obj("paymentStatus", latest.status, "latePaymentFeesGbp", latest.late,
                    "billDate", date(latest.end), "billAmountInGbp", total(a, latest)));
        }
        return obj("customer", customer);
    }

    JsonObject currentAddOns(Account a) {
        return obj("addOns", addOns(a), "usagePeriodStart", date(a.periodStart), "usagePeriodEnd", date(a.renewal));
    }

    /** The bill list, newest first unless order=asc, at most pageSize of them. */
    JsonObject bills(Account a, Map<String, String> query) {
        List<Bill> bills = new ArrayList<>(a.bills);
        if ("asc".equalsIgnoreCase(query.get("order"))) {
            Collections.reverse(bills);
        }
        JsonArray list = new JsonArray();
        for (Bill bill : bills.subList(0, Math.min(bills.size(), number(query, "pageSize", 12)))) {
            list.add(obj("billAmountGbp", total(a, bill), "billDate", date(bill.end), "billId", bill.id,
                    "invoiceNo", "INV" + bill.id, "paymentStatus", bill.status));
        }
        return obj("bills", list, "nextBillDate", date(a.renewal));
    }

    /** One bill's overview: the plan, its out-of-bundle charges from the period's events, and the extras. */
    JsonObject bill(Account a, Bill bill) {
        List<Event> events = between(a, start(bill.start), start(bill.end));
        JsonArray charges = new JsonArray();
        for (String type : TYPES) {
            charges.add(obj("type", type, "amountInGbp", cost(events, type)));
        }
        JsonArray packages = new JsonArray();
        packages.add(obj("costGbp", bill.plan.get("costGbp"), "allowances", allowances(bill.plan), "usageChargeSummary", charges,
                "totalOutOfBundleCallCharges", cost(events, "voice"), "totalOutOfBundleDataCharges", cost(events, "data"),
                "totalOutOfBundleSmsCharges", cost(events, "sms")));
        double vat = vat(a, bill);
        return obj("billDate", date(bill.end), "paymentStatus", bill.status, "billAmountInGbp", total(a, bill),
                "billingPeriodStart", date(bill.start), "billingPeriodEnd", date(bill.end.minusDays(1)),
                "packages", packages,
                "discounts", obj("recurringDiscountsInGbp", bill.discount, "negativeAdjustmentsInGbp", bill.credit,
                        "totalInGbp", round(bill.discount + bill.credit)),
                "otherMonthlyCharges", obj("otherChargesInGbp", 0.0),
                "otherChargesAndAdjustments", obj("earlyUpgradeFeesInGbp", 0.0, "positiveAdjustmentsInGbp", 0.0,
                        "creditLimitCapAdjustmentsInGbp", 0.0, "latePaymentFeesInGbp", bill.late,
                        "addonsChargesInGbp", bill.addOns, "otherChargesInGbp", bill.other, "vatAmountInGbp", vat,
                        "totalInGbp", round(bill.late + bill.addOns + bill.other + vat)));
    }

    /** The smart cap against what the period has cost beyond the plan: events abroad and add-ons. */
    JsonObject smartCap(Account a) {
        double spent = round(cost(between(a, start(a.periodStart), Instant.MAX), null)
                + a.addOns.stream().mapToDouble(addOn -> addOn.get("priceInGbp").getAsDouble()).sum());
        JsonArray caps = new JsonArray();
        caps.add(obj("subscriptionType", "mobile", "unit", "GBP", "value", a.smartCap, "used", spent,
                "remaining", round(a.smartCap - spent)));
        return obj("usageCaps", caps, "nextBillDate", date(a.renewal));
    }

    /** The plans offered to the account, dearer ones as an UPGRADE (now), the rest as a CHANGE (at renewal). */
    JsonObject packages(Account a) {
        JsonArray list = new JsonArray();
        for (String code : a.offers) {
            JsonObject plan = plans.getAsJsonObject(code);
            if (plan != a.plan) {
                list.add(obj("contractLength", plan.get("contractLength"), "dataInMb", plan.get("dataMb").getAsString(),
                        "description", plan.get("description"), "minutes", count(plan.get("minutes")),
                        "text", count(plan.get("texts")), "packageChangeType", changeType(a, plan), "packageType", "SIMO",
                        "price", obj("value", plan.get("costGbp")), "retention", false));
            }
        }
        JsonArray links = new JsonArray();
        links.add(obj("rel", "self", "href", "/mobile/v1/customers/" + a.number + "/packages"));
        return obj("availablePackages", list, "customerRef", a.number, "eufExempt", false, "links", links, "msisdn", a.msisdn);
    }

    /**
     * Applies a plan change, or returns the error code that stops it: 01 the msisdn header is not
     * the account's (or the account has ceased), 106 that very change is already made, 102 another change is
     * in progress or scheduled, 103 the plan or change type is not offered, 107 the latest bill
     * is unpaid, 105 the plan costs more than the smart cap. An UPGRADE takes the plan at once
     * (in progress until completePlanChange); a CHANGE is scheduled for the renewal date.
     */
    String changePlan(Account a, String msisdn, String description, String changeType) {
        if (a.ceased != null || msisdn == null || !ApiStubServer.sameNumber(msisdn, a.msisdn)) {
            return "01";
        }
        JsonObject changed = a.pendingPlan != null ? a.pendingPlan : a.planInProgress ? a.plan : null;
        if (changed != null) {
            return changed.get("description").getAsString().equals(description) ? "106" : "102";
        }
        JsonObject plan = null;
        for (String code : a.offers) {
            JsonObject offer = plans.getAsJsonObject(code);
            if (offer != a.plan && offer.get("description").getAsString().equals(description)
                    && changeType(a, offer).equals(changeType)) {
                plan = offer;
            }
        }
        if (plan == null) {
            return "103";
        }
        if (!a.bills.isEmpty() && !a.bills.get(0).status.equalsIgnoreCase("success")) {
            return "107";
        }
        if (plan.get("costGbp").getAsDouble() > a.smartCap) {
            return "105";
        }
        if (changeType.equals("UPGRADE")) {
            a.plan = plan;
            a.planStart = LocalDate.ofInstant(Instant.now(), ZoneOffset.UTC);
            a.planInProgress = true;
        } else {
            a.pendingPlan = plan;
            a.pendingStart = a.renewal;
        }
        return null;
    }

    /** Ends an upgrade's processing and brings a scheduled change in now. */
    void completePlanChange(Account a) {
        a.planInProgress = false;
        if (a.pendingPlan != null) {
            a.plan = a.pendingPlan;
            a.planStart = a.pendingStart;
            a.pendingPlan = null;
        }
    }

    /**
     * A page of itemised usage, newest first unless order=asc. Without a bill it is the current
     * period; with isBilledUsage=true it is the billId bill's period; the next-bill variant is
     * everything after the latest bill. Returns null for an unknown billId.
     */
    JsonObject itemised(Account a, boolean nextBill, Map<String, String> query) {
        Instant from = start(a.periodStart);
        LocalDate periodStart = a.periodStart, periodEnd = a.renewal;
        Instant to = Instant.MAX;
        if (nextBill) {
            from = a.bills.isEmpty() ? Instant.MIN : start(a.bills.get(0).end);
        } else if ("true".equalsIgnoreCase(query.get("isBilledUsage"))) {
            Bill bill = findBill(a, query.get("billId"));
            if (bill == null) {
                return null;
            }
            from = start(bill.start);
            to = start(bill.end);
            periodStart = bill.start;
            periodEnd = bill.end.minusDays(1);
        }
        List<Event> events = between(a, from, to);
        if ("asc".equalsIgnoreCase(query.get("order"))) {
            Collections.reverse(events);
        }
        int page = number(query, "page", 0), size = Math.max(1, number(query, "pageSize", 128));
        JsonArray items = new JsonArray();
        for (Event e : events.subList(Math.min(events.size(), page * size), Math.min(events.size(), (page + 1) * size))) {
            items.add(obj("costInGbp", e.cost, "date", e.date.toString(), "eventType", e.eventType, "isRoaming", e.roaming,
                    "originatingNumber", a.msisdn, "terminatingNumber", e.number, "unit", e.unit, "value", e.value,
                    "type", e.type));
        }
        return obj("isNextPage", (page + 1L) * size < events.size(), "isPrevPage", page > 0, "count", events.size(),
                "usagePeriodStart", date(periodStart), "usagePeriodEnd", date(periodEnd), "galsaNo", items);
    }

    Bill findBill(Account a, String id) {
        for (Bill bill : a.bills) {
            if (String.valueOf(bill.id).equals(id == null ? null : id.trim())) {
                return bill;
            }
        }
        return null;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private JsonArray addOns(Account a) {
        JsonArray list = new JsonArray();
        for (JsonObject seeded : a.addOns) {
            JsonObject addOn = seeded.deepCopy();
            addOn.addProperty("startDate", date(a.periodStart));
            addOn.addProperty("endDate", date(a.renewal));
            list.add(addOn);
        }
        return list;
    }

    private static JsonArray allowances(JsonObject plan) {
        JsonArray list = new JsonArray();
        for (String type : TYPES) {
            list.add(obj("type", type, "unit", unit(type), "value", limit(plan, type)));
        }
        return list;
    }

    /** The plan's allowance of a type in that type's unit; JSON null is unlimited. */
    private static JsonElement limit(JsonObject plan, String type) {
        return plan.get(type.equals("data") ? "dataMb" : type.equals("voice") ? "minutes" : "texts");
    }

    /** A package's minutes or texts as the change-plan list writes them: a number or UNL. */
    private static String count(JsonElement allowance) {
        return allowance.isJsonNull() ? "UNL" : allowance.getAsString();
    }

    private static String unit(String type) {
        return type.equals("data") ? "MB" : type.equals("voice") ? "minutes" : "texts";
    }

    private static String changeType(Account a, JsonObject plan) {
        return plan.get("costGbp").getAsDouble() > a.plan.get("costGbp").getAsDouble() ? "UPGRADE" : "CHANGE";
    }

    private static int months(JsonObject plan) {
        return plan.get("contractLength").getAsString().equals("P12M") ? 12 : 1;
    }

    /** Events in [from, to), newest first. */
    private static List<Event> between(Account a, Instant from, Instant to) {
        List<Event> list = new ArrayList<>();
        for (Event e : a.events) {
            if (!e.date.isBefore(from) && e.date.isBefore(to)) {
                list.add(e);
            }
        }
        return list;
    }

    /** Megabytes, whole minutes (each call rounded up) or texts used by the events of a type. */
    private static double used(List<Event> events, String type) {
        return events.stream().filter(e -> e.type.equals(type))
                .mapToDouble(e -> type.equals("voice") ? Math.ceil(e.value / 60) : e.value).sum();
    }

    /** What the events of a type (null: of every type) cost. */
    private static double cost(List<Event> events, String type) {
        return round(events.stream().filter(e -> type == null || e.type.equals(type)).mapToDouble(e -> e.cost).sum());
    }

    /** VAT at 20% on the plan, the period's out-of-bundle charges and the bill's extras. */
    private double vat(Account a, Bill bill) {
        double net = bill.plan.get("costGbp").getAsDouble() + cost(between(a, start(bill.start), start(bill.end)), null)
                + bill.addOns + bill.other + bill.late + bill.discount + bill.credit;
        return round(net * 0.2);
    }

    private double total(Account a, Bill bill) {
        return round(bill.plan.get("costGbp").getAsDouble() + cost(between(a, start(bill.start), start(bill.end)), null)
                + bill.addOns + bill.other + bill.late + bill.discount + bill.credit + vat(a, bill));
    }

    /** A JSON object from keys and values (strings, numbers, booleans, JSON elements or null). */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : ApiStubServer.GSON.toJsonTree(value));
        }
        return object;
    }

    private static int number(Map<String, String> query, String key, int otherwise) {
        try {
            return Integer.parseInt(query.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static Instant start(LocalDate day) {
        return day.atStartOfDay(ZoneOffset.UTC).toInstant();
    }

    /** ISO-8601 as the API writes dates, e.g. 2024-05-01T00:00:00Z. */
    static String date(LocalDate day) {
        return start(day).toString();
    }

    static String timestamp() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
