package app.base

import kotlinx.coroutines.CoroutineScope

/**
 * Abstract, so subclasses must supply every member that CoroutineScope declares.
 */
abstract class BaseScope : CoroutineScope
