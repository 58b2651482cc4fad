package com.selrator.coreEngine.beans

import com.selrator.coreengine.beans.CoreEngineError

/**
 * An engine error with the category it belongs to ("ErrorTripStart", "ErrorServiceInfo"...).
 */
class DEMError(val category: String?, errorCode: Int, localizedDescription: String?) :
    CoreEngineError(errorCode, localizedDescription)
