package continuations

import app.belnevo.BelnevoClient

/** The site's series lists for the search screen: its fetchers are built on [api]. */
class SeriesSearchRepository(val api: BelnevoClient)
