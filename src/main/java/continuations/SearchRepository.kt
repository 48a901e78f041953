package continuations

import app.belnevo.BelnevoClient

/** The search screen's access to the site: its fetchers are built on [api]. */
class SearchRepository(val api: BelnevoClient)
