All cards
Trade
Trade cards with a friend nearby over Bluetooth. Both phones must have the album open on this screen. Press Search to find phones.
Details
Unused
About
Unused
Unused
Confirmed
Unused
Unused
Unused
Album
Unused
Unused
You own this card
Application
Version
Unused
Unused
Unused
Unused
Unused
Unused
Unused
Bluetooth error. Please try again.
Unused
Bluetooth could not be started. Check that Bluetooth is on.
Connection failed. Please try again later.
Unused
Unused
Unused
Unused
Unused
Formation
Unused
Games: $NBR
Unused
Please wait...
Unused
Unused
Unused
Defender
Unused
Defenders
Unused
Unused
Unused
Unused
Unused
Welcome
Unused
Unused
Unused
Born
Get a card
Downloading...
My team
Unused
Unused
Sticker Album
Choose formation
Forward
Forwards
Goalkeeper
Unused
Goalkeepers
Unused
hour
hours
Unused
$USER wants to trade cards with you. Accept?
Goals: $NBR
Unused
Unused
Unused
You already have 3 copies of this card.
Unused
You already have every card that can be downloaded.
Not enough memory to save the card.
Midfielder
Unused
Midfielders
minute
minutes
Unused
Unused
Unused
Unused
New card!
A new version of the album is available. Install it now?
Unused
Unused
Unused
Unused
Unused
You have no cards yet.
Unused
You have no cards to trade.
No phones found.
Unused
You have not stuck any card of this position in your album yet.
Unused
Unused
Unused
Unused
Unused
Trading is not available in this version.
Unused
Stick this card in your album? This uses one copy.
Unused
Unused
Unused
Unused
Search again
Remove
Search again
You are roaming. Network use may cost extra. Continue?
Saving card...
Search
Unused
Searching for phones...
Unused
Unused
Pick a card
Unused
Pick a place
Choose a place in your team for this card.
Unused
Unused
Confirm
Back
Cancel
Unused
Picture
No
OK
Options
Exit
Select
Add
Details
Choose
View
Yes
Unused
Unused
Unused
Stick in album
Unused
Unused
Unused
This card is already in your album.
Unused
Unused
Unused
My cards
Unused
Unused
Unused
Unused
You got a new card! Next card in $VAR $UNIT.
Unused
Unused
Unused
Choose card
Unused
Unused
Put in team
Trade
Unused
Unused
Unused
The trade failed: unknown card.
The trade was cancelled.
Unused
Unused
Trade complete! Your new card is in your list.
Unused
Unused
Unused
These are your cards. Use Options to stick a card in your album or to trade it.
Unused
Unused
$USER's card
Unused
You already have this card. Next card in $VAR $UNIT.
Unused
Unused
Unused
Unused
Unused
Unused
Unused
Unused
Unused
Unused
Your card
Unused
Collect the stickers of 160 football players. You get a free card every day, can download more and can trade cards with friends over Bluetooth.
Build your team: choose a formation in Options, then add players you have stuck in your album.
Unused
$APPNAME connects to the network to download cards and to check for updates. Network charges may apply.
This connects to the network. Data charges may apply. Continue?
Unused
The details show the player's stats, birth date, games, goals and club.
