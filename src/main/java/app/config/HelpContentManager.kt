/*
 * Holds the app's help items as a single shared instance and keeps them filtered for display.
 * Construction loads the bundled help.json asset. A list delivered to onSuccess replaces it, and
 * an error response reloads the asset only if nothing is loaded yet. Both paths pass the list
 * through filterByCategory with a category title read from Firebase Remote Config.
 */
package app.config

import app.dialog.Log
import app.callbacks.CallbackHelper
import app.callbacks.ResponseCallback
import app.network.endpoint.Endpoint
import app.mobile.core.network.callbacks.HelpItemsCallback
import app.cydevio.ui.CommonUtils
import network.client.NetworkCall
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import net.belbefen.plusnetmobile.PlusnetMobileApp
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse
import org.json.JSONArray
import org.json.JSONException

class HelpContentManager private constructor() : ResponseCallback<Any> {

	/**
	 * Null until a list loads; only this class assigns it.
	 */
	var helpItems: MutableList<HelpItem>? = null
		private set
	@JvmField var loader: HelpItemsCallback? = null

	init {
		instance = this
		loader = HelpItemsCallback(this, "SPLASH")
		loadLocalHelp()
	}

	override fun onSuccess(requestType: Endpoint, response: Any?, request: NetworkCall<*>) {
		val responseHelpItems = response as List<HelpItem>?
		if (responseHelpItems != null) {
			Log.logInfo("HelpContentManager b", "parsing local file")
			helpItems = responseHelpItems.toMutableList()

			filterByCategory(FirebaseRemoteConfig.getInstance().getString("conf_preferred_help_category_title"))
		}
	}

	override fun onFailure(requestType: Endpoint, response: PlusnetErrorResponse) {
		CallbackHelper.forwardError(this, requestType, response)
	}

	override fun onErrorResponse(requestType: Endpoint, response: PlusnetErrorResponse?, accountNumber: String) {
		if (helpItems == null) {
			loadLocalHelp()
		}
	}

	fun filterByCategory(categoryKey: String) {
		if (helpItems == null) {
			return
		}

		// Narrows to matching top-level titles only if at least one matches: with titles A and B,
		// key B keeps B alone, while key C keeps both.
		if (helpItems?.any { it.title == categoryKey } == true) {
			helpItems = helpItems!!.filter { it.title == categoryKey }.toMutableList()
		}

		// The iterator allows removal during the walk; items left with no children after
		// filterChildren are dropped.
		val iterator = helpItems!!.iterator()
		while (iterator.hasNext()) {
			val helpItem = iterator.next()
			helpItem.filterChildren()

			if (helpItem.children.isEmpty()) {
				iterator.remove()
			}
		}

		// The stored list becomes each remaining item's modelUp value.
		helpItems = helpItems?.map { it.modelUp }?.toMutableList()
	}

	fun loadLocalHelp() {
		if (helpItems == null) {
			try {
				Log.logInfo("HelpContentManager b", "parsing local file")
				val jsonArray = JSONArray(CommonUtils.readAssetFile(PlusnetMobileApp.getAppContext(), "help.json"))
				val listType = HelpItemListType().type
				// JSONArray parsing throws JSONException on malformed text, which is logged and
				// leaves helpItems null.
				helpItems = Gson().fromJson<Any>(jsonArray.toString(), listType) as MutableList<HelpItem>?

				filterByCategory(FirebaseRemoteConfig.getInstance().getString("conf_preferred_help_category_title"))
			} catch (e: JSONException) {
				Log.logWarning("HelpContentManager b", "JSONException", e)
			}

		}
	}

	companion object {
		private var instance: HelpContentManager? = null

		@JvmStatic
		fun getInstance(): HelpContentManager {
			// Created lazily on first call; the constructor also sets instance.
			if (instance == null) {
				instance = HelpContentManager()
			}
			return instance!!
		}
	}
}
