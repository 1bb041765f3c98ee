/*
 * Sorts the packages offered by a ChangePlan into twelve-month (P12M) and thirty-day (P1M) lists
 * and records which of those two lengths appears first. Packages with a null or any other contract
 * length land in neither list. When the package list is null nothing is done, leaving both lists
 * empty and contractLength as the empty string.
 */
package app.dashboard;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.ChangePlan;

public class ChangePlanViewModel {

	public ChangePlan changePlan;
	public List<AvailablePackage> availablePackages;

	public List<AvailablePackage> twelveMonthPackages = new ArrayList<>();
	public List<AvailablePackage> thirtyDayPackages = new ArrayList<>();

	public String contractLength = "";

	public ChangePlanViewModel(ChangePlan plan) {

		ConfigManager.getInstance().getConfig();

		changePlan = plan;
		availablePackages = plan.getAvailablePackages();
		if(changePlan.getAvailablePackages() != null) {
			for (int i = 0; i < changePlan.getAvailablePackages().size(); i++) {
				if(changePlan.getAvailablePackages().get(i).getContractLength() != null) {
					if (changePlan.getAvailablePackages().get(i).getContractLength().equalsIgnoreCase("P12M")) {
						twelveMonthPackages.add(changePlan.getAvailablePackages().get(i));
					} else if (changePlan.getAvailablePackages().get(i).getContractLength().equalsIgnoreCase("P1M")) {
						thirtyDayPackages.add(changePlan.getAvailablePackages().get(i));
					}
				}
			}

			// This second pass stops at the first P12M or P1M package, so for packages ordered P1M
			// then P12M, contractLength becomes "P1M". Null lengths are skipped.
			for (int i = 0; i < changePlan.getAvailablePackages().size(); i++) {
				if (changePlan.getAvailablePackages().get(i).getContractLength() == null) {
					continue;
				}
				if (changePlan.getAvailablePackages().get(i).getContractLength().equalsIgnoreCase("P12M")) {
					contractLength = "P12M";
					break;
				} else if (changePlan.getAvailablePackages().get(i).getContractLength().equalsIgnoreCase("P1M")) {
					contractLength = "P1M";
					break;
				}
			}
		}
	}
}
