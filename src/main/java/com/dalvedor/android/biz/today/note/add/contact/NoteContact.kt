package com.dalvedor.android.biz.today.note.add.contact

import java.io.Serializable

/** The contacts of a customer the note can be for (api/Note/GetNoteContact). */
class NoteContact(var users: MutableList<User> = mutableListOf()) : Serializable {

    class User(var userName: String = "", var cellphone: String = "", var isSelect: Boolean = false) : Serializable
}
