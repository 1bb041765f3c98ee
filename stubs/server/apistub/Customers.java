// Stand-in for the operator's API server: the customers it keeps in memory, seeded from
// apistub-seed.json, and the JSON each customer call answers with, computed from them.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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
        JsonObject account = new JsonObject();
        account.addProperty("accountStatus", a.ceased != null ? "Ceased" : "Active");
        account.addProperty("usageCapGbp", a.smartCap);
        JsonObject contact = new JsonObject();
        contact.add("altContactNumber", a.seed.get("altContactNumber"));
        contact.addProperty("emailAddress", a.email);
        contact.add("mailAddress", a.seed.get("address"));
        JsonObject keys = new JsonObject();
        keys.addProperty("customerId", a.number);
        keys.addProperty("msisdn", a.msisdn);
        keys.add("simType", a.seed.get("simType"));
        JsonObject personal = personalDetails(a);
        personal.add("dateOfBirth", a.seed.get("dateOfBirth"));
        JsonObject plan = new JsonObject();
        plan.add("allowances", allowances(a.plan));
        plan.add("contractLength", a.plan.get("contractLength"));
        plan.add("costGbp", a.plan.get("costGbp"));
        plan.addProperty("isPricePlanInProgress", a.planInProgress);
        plan.addProperty("packageStartDate", date(a.planStart));
        plan.addProperty("packageEndDate", date(a.planStart.plusMonths(months(a.plan))));

        JsonObject customer = new JsonObject();
        customer.add("accountDetails", account);
        customer.add("contactDetails", contact);
        customer.add("keyIdentifiers", keys);
        if (a.pendingPlan != null) {
            JsonObject pending = new JsonObject();
            pending.add("allowances", allowances(a.pendingPlan));
            for (String key : new String[] {"code", "contractLength", "description", "id"}) {
                pending.add(key, a.pendingPlan.get(key));
            }
            pending.addProperty("obsolete", false);
            pending.addProperty("packageStartDate", date(a.pendingStart));
            pending.addProperty("packageEndtDate", date(a.pendingStart.plusMonths(months(a.pendingPlan))));
            pending.addProperty("requested", timestamp());
            customer.add("pendingPackageDetails", pending);
        }
        customer.add("personalDetails", personal);
        customer.add("planDetails", plan);
        return wrap("customer", customer);
    }

    JsonObject usageSummary(Account a) {
        List<Event> events = between(a, start(a.periodStart), Instant.MAX);
        JsonArray bundles = new JsonArray();
        for (String type : new String[] {"data", "voice", "sms"}) {
            JsonObject bundle = new JsonObject();
            bundle.addProperty("type", type);
            bundle.addProperty("unit", unit(type));
            bundle.addProperty("used", used(events, type));
            bundle.add("usageLimit", limit(a.plan, type));
            bundle.addProperty("startDate", date(a.periodStart));
            bundle.addProperty("endDate", date(a.renewal));
            bundles.add(bundle);
        }
        JsonObject period = new JsonObject();
        period.addProperty("length", "P1M");
        period.addProperty("startDate", date(a.periodStart));
        period.addProperty("endDate", date(a.renewal));
        period.addProperty("renewalDate", date(a.renewal));
        period.addProperty("nextBillDate", date(a.renewal));
        JsonObject pack = new JsonObject();
        pack.add("addOns", addOns(a));
        pack.add("bundles", bundles);
        pack.add("usagePeriod", period);
        pack.add("code", a.plan.get("code"));

        JsonObject keys = new JsonObject();
        keys.addProperty("customerId", a.number);
        keys.addProperty("msisdn", a.msisdn);
        JsonObject customer = new JsonObject();
        customer.add("keyIdentifiers", keys);
        if (!a.bills.isEmpty()) {
            Bill latest = a.bills.get(0);
            JsonObject info = new JsonObject();
            info.addProperty("paymentStatus", latest.status);
            info.addProperty("latePaymentFeesGbp", latest.late);
            info.addProperty("billDate", date(latest.end));
            info.addProperty("billAmountInGbp", total(a, latest));
            customer.add("latestBillInfo", info);
        }
        customer.add("package", pack);
        customer.add("personalDetails", personalDetails(a));
        return wrap("customer", customer);
    }

    JsonObject currentAddOns(Account a) {
        JsonObject answer = wrap("addOns", addOns(a));
        answer.addProperty("usagePeriodStart", date(a.periodStart));
        answer.addProperty("usagePeriodEnd", date(a.renewal));
        return answer;
    }

    /** The bill list, newest first unless order=asc, at most pageSize of them. */
    JsonObject bills(Account a, Map<String, String> query) {
        List<Bill> bills = new ArrayList<>(a.bills);
        if ("asc".equalsIgnoreCase(query.get("order"))) {
            Collections.reverse(bills);
        }
        JsonArray list = new JsonArray();
        for (Bill bill : bills.subList(0, Math.min(bills.size(), number(query, "pageSize", 12)))) {
            JsonObject item = new JsonObject();
            item.addProperty("billAmountGbp", total(a, bill));
            item.addProperty("billDate", date(bill.end));
            item.addProperty("billId", bill.id);
            item.addProperty("invoiceNo", "INV" + bill.id);
            item.addProperty("paymentStatus", bill.status);
            list.add(item);
        }
        JsonObject answer = wrap("bills", list);
        answer.addProperty("nextBillDate", date(a.renewal));
        return answer;
    }

    /** One bill's overview: the plan, its out-of-bundle charges from the period's events, and the extras. */
    JsonObject bill(Account a, Bill bill) {
        List<Event> events = between(a, start(bill.start), start(bill.end));
        JsonArray charges = new JsonArray();
        for (String type : new String[] {"data", "voice", "sms"}) {
            JsonObject charge = new JsonObject();
            charge.addProperty("type", type);
            charge.addProperty("amountInGbp", cost(events, type));
            charges.add(charge);
        }
        JsonObject pack = new JsonObject();
        pack.add("costGbp", bill.plan.get("costGbp"));
        pack.add("allowances", allowances(bill.plan));
        pack.add("usageChargeSummary", charges);
        pack.addProperty("totalOutOfBundleCallCharges", cost(events, "voice"));
        pack.addProperty("totalOutOfBundleDataCharges", cost(events, "data"));
        pack.addProperty("totalOutOfBundleSmsCharges", cost(events, "sms"));
        JsonArray packages = new JsonArray();
        packages.add(pack);

        JsonObject discounts = new JsonObject();
        discounts.addProperty("recurringDiscountsInGbp", bill.discount);
        discounts.addProperty("negativeAdjustmentsInGbp", bill.credit);
        discounts.addProperty("totalInGbp", round(bill.discount + bill.credit));
        double vat = vat(a, bill);
        JsonObject other = new JsonObject();
        other.addProperty("earlyUpgradeFeesInGbp", 0.0);
        other.addProperty("positiveAdjustmentsInGbp", 0.0);
        other.addProperty("creditLimitCapAdjustmentsInGbp", 0.0);
        other.addProperty("latePaymentFeesInGbp", bill.late);
        other.addProperty("addonsChargesInGbp", bill.addOns);
        other.addProperty("otherChargesInGbp", bill.other);
        other.addProperty("vatAmountInGbp", vat);
        other.addProperty("totalInGbp", round(bill.late + bill.addOns + bill.other + vat));

        JsonObject answer = new JsonObject();
        answer.addProperty("billDate", date(bill.end));
        answer.addProperty("paymentStatus", bill.status);
        answer.addProperty("billAmountInGbp", total(a, bill));
        answer.addProperty("billingPeriodStart", date(bill.start));
        answer.addProperty("billingPeriodEnd", date(bill.end.minusDays(1)));
        answer.add("packages", packages);
        answer.add("discounts", discounts);
        answer.add("otherMonthlyCharges", wrap("otherChargesInGbp", new JsonPrimitive(0.0)));
        answer.add("otherChargesAndAdjustments", other);
        return answer;
    }

    /** The smart cap against what the period has cost beyond the plan: events abroad and add-ons. */
    JsonObject smartCap(Account a) {
        double spent = round(cost(between(a, start(a.periodStart), Instant.MAX), null)
                + a.addOns.stream().mapToDouble(addOn -> addOn.get("priceInGbp").getAsDouble()).sum());
        JsonObject cap = new JsonObject();
        cap.addProperty("subscriptionType", "mobile");
        cap.addProperty("unit", "GBP");
        cap.addProperty("value", a.smartCap);
        cap.addProperty("used", spent);
        cap.addProperty("remaining", round(a.smartCap - spent));
        JsonArray caps = new JsonArray();
        caps.add(cap);
        JsonObject answer = wrap("usageCaps", caps);
        answer.addProperty("nextBillDate", date(a.renewal));
        return answer;
    }

    /** The plans offered to the account, dearer ones as an UPGRADE (now), the rest as a CHANGE (at renewal). */
    JsonObject packages(Account a) {
        JsonArray list = new JsonArray();
        for (String code : a.offers) {
            JsonObject plan = plans.getAsJsonObject(code);
            if (plan == a.plan) {
                continue;
            }
            JsonObject offer = new JsonObject();
            offer.add("contractLength", plan.get("contractLength"));
            offer.addProperty("dataInMb", plan.get("dataMb").getAsString());
            offer.add("description", plan.get("description"));
            offer.addProperty("minutes", plan.get("minutes").isJsonNull() ? "UNL" : plan.get("minutes").getAsString());
            offer.addProperty("text", plan.get("texts").isJsonNull() ? "UNL" : plan.get("texts").getAsString());
            offer.addProperty("packageChangeType", changeType(a, plan));
            offer.addProperty("packageType", "SIMO");
            offer.add("price", wrap("value", plan.get("costGbp")));
            offer.addProperty("retention", false);
            list.add(offer);
        }
        JsonObject link = new JsonObject();
        link.addProperty("rel", "self");
        link.addProperty("href", "/mobile/v1/customers/" + a.number + "/packages");
        JsonArray links = new JsonArray();
        links.add(link);
        JsonObject answer = wrap("availablePackages", list);
        answer.addProperty("customerRef", a.number);
        answer.addProperty("eufExempt", false);
        answer.add("links", links);
        answer.addProperty("msisdn", a.msisdn);
        return answer;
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
            JsonObject item = new JsonObject();
            item.addProperty("costInGbp", e.cost);
            item.addProperty("date", e.date.toString());
            item.addProperty("eventType", e.eventType);
            item.addProperty("isRoaming", e.roaming);
            item.addProperty("originatingNumber", a.msisdn);
            item.addProperty("terminatingNumber", e.number);
            item.addProperty("unit", e.unit);
            item.addProperty("value", e.value);
            item.addProperty("type", e.type);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isNextPage", (page + 1L) * size < events.size());
        answer.addProperty("isPrevPage", page > 0);
        answer.addProperty("count", events.size());
        answer.addProperty("usagePeriodStart", date(periodStart));
        answer.addProperty("usagePeriodEnd", date(periodEnd));
        answer.add("galsaNo", items);
        return answer;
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

    private static JsonObject personalDetails(Account a) {
        JsonObject personal = new JsonObject();
        for (String key : new String[] {"firstName", "lastName", "title"}) {
            personal.add(key, a.seed.get(key));
        }
        return personal;
    }

    private static JsonArray allowances(JsonObject plan) {
        JsonArray list = new JsonArray();
        for (String type : new String[] {"data", "voice", "sms"}) {
            JsonObject allowance = new JsonObject();
            allowance.addProperty("type", type);
            allowance.addProperty("unit", unit(type));
            allowance.add("value", limit(plan, type));
            list.add(allowance);
        }
        return list;
    }

    /** The plan's allowance of a type in that type's unit; JSON null is unlimited. */
    private static JsonElement limit(JsonObject plan, String type) {
        JsonElement value = plan.get(type.equals("data") ? "dataMb" : type.equals("voice") ? "minutes" : "texts");
        return value == null ? JsonNull.INSTANCE : value;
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

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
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
