package app.features.library

import app.reader.model.LibraryTab

/** Closes the library's open dialogs. */
object CloseDialogsEvent

/** Opens the create-collection dialog. */
object OpenCreateCollectionEvent

class TabSelected(val tab: LibraryTab)

class CreateCollectionAction(val name: String)

/** Selects a collection (null: none); its books show under the collection list. */
class SelectCollectionAction(val collectionId: String?)

/** Opens the rename dialog for a collection. */
class RenameCollectionClicked(val collectionId: String)

/** Renames the collection of the open rename dialog. */
class RenameCollectionAction(val name: String)

/** Deletes a collection; its books lose that membership. */
class DeleteCollectionAction(val collectionId: String)

/** A book row's action: 0 asks to delete the book, 1 toggles favourite, 2 marks it opened now. */
class BookRowAction(val kind: Int, val bookId: Int, val format: String)

/** Puts a book into a collection (add) or takes it out. */
class CollectionMembershipAction(val bookId: Int, val format: String, val collectionId: String, val add: Boolean)
