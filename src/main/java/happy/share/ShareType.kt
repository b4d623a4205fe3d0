/*
 * Share channels that ShareLauncher.create can build a launcher for.
 */
package happy.share

enum class ShareType {
    FaceBook,
    Line
}
