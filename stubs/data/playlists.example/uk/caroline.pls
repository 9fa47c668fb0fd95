[playlist]
NumberOfEntries=1
File1=http://playlists.example/uk/caroline.mp3
Title1=Radio Caroline
