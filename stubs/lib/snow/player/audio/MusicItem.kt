// Stand-in for snow.player's MusicItem (the library is not served): the item a player plays.
package snow.player.audio

class MusicItem(
    var title: String = "",
    var artist: String = "",
    var uri: String = "",
    var iconUri: String = ""
)
