package continuations

import app.belnevo.BelnevoClient

/** The site's catalog (authors' books): its fetchers are built on [api]. */
class CatalogRepository(val api: BelnevoClient)
