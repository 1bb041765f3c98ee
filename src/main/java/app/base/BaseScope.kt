package app.base

import g.a.e0

/**
 * Abstract, so subclasses must supply every member that e0 declares.
 */
abstract class BaseScope : e0
