/*
 * Marker interface with no methods; GiftNumPop holds an optional instance.
 */
package happy.pop

interface OnGiftNumListener
