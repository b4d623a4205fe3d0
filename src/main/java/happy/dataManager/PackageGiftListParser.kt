/*
 * Response parser typed for the bag gift list that loadInit() requests.
 */
package happy.dataManager

import happy.entity.PackageGiftInfo
import happy.https.AppResponeParser

class PackageGiftListParser : AppResponeParser<List<PackageGiftInfo>>()
