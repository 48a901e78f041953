/*
 * Splits one chapter's content blocks into page-sized chunks by measuring each block with a
 * Compose TextMeasurer, then stores the chunks in the view model's state under the chapter index.
 * paginateBlocksJob loads the blocks and derives a usable page height from the settings and page
 * size. It then fills the current page from a deque of blocks until one overflows. Paragraphs,
 * quotes and poems may be cut in two, with the tail pushed back to the front of the deque for the
 * next page. BlockStyles supplies every style and spacing used for measuring, built once per call
 * from the font size, line spacing and density.
 */
package app.reader

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.book.parser.ContentBlock
import app.book.parser.Heading
import app.book.parser.ImageBlock
import app.book.parser.PageChunk
import app.book.parser.PageChunkFactory
import app.book.parser.ParagraphBlock
import app.book.parser.Poem
import app.book.parser.Quote
import app.book.parser.SpacerBlock
import app.book.parser.loadChapterLines
import kotlinx.coroutines.flow.update

/**
 * Разбивает блоки на страницы используя TextMeasurer.
 *
 * ═══════════════════════════════════════════════════════════════════════════
 * ПРИНЦИПЫ ПАГИНАЦИИ
 * ═══════════════════════════════════════════════════════════════════════════
 *
 * 1. Блоки берутся из queue по одному; влезающий блок добавляется на текущую страницу
 * 2. При переполнении — возвращаем блок обратно в queue и начинаем новую страницу
 * 3. Заголовки, отступы и изображения переносятся целиком
 * 4. На пустую страницу блок добавляется всегда
 *
 * ═══════════════════════════════════════════════════════════════════════════
 * СТРАТЕГИЯ РАЗРЫВА АБЗАЦЕВ
 * ═══════════════════════════════════════════════════════════════════════════
 *
 * Если абзац, цитата или стихотворение не влезает:
 * - Разрезаем по границам строк (стихотворение — по строкам стиха)
 * - Первая часть помечается как hasContinuation
 * - Если разрезать нельзя — переносим блок целиком на новую страницу
 */
internal suspend fun paginateBlocksJob(
    viewModel: ReaderViewModel,
    chapterIndex: Int,
    state: ReaderUiState,
    measurer: TextMeasurer,
    density: Density,
) {
    // Any suspension or failure while loading the chapter happens before pagination starts, so a
    // failure leaves chapterPages unchanged.
    val lines = loadChapterLines(viewModel, chapterIndex)

    // Assigned once by the if/else below: either a single chunk for an empty chapter or the pages
    // built by the loop.
    val chunks: List<PageChunk>

    // These values are read once from the state snapshot passed in, so changes to the settings or
    // page size made during this call do not affect the result.
    val settings = state.settings
    val contentWidth = state.pageWidth
    val contentHeight = state.pageHeight
    val baseFontSize = settings.fontSize
    val spacingMultiplier = settings.lineSpacing

    // One line of body text in pixels, enlarged by half. At fontSize 16, lineSpacing 1.5, density
    // 2 and font scale 1, this is 16 × 1.5 = 24sp, which is 48px, times 1.5 = 72px.
    val lineHeightPx: Float = with(density) { (baseFontSize * spacingMultiplier).sp.toPx() } * 1.5f
    // This floor only matters when lineHeightPx is smaller. At density 2 it is 32px, so in the
    // example above the 72px line wins and a 1600px page leaves 1528px for blocks.
    val minBottomMarginPx = with(density) { 16.dp.toPx() }

    // Нижний запас страницы: полторы строки, но не меньше 16dp
    val safeMaxHeight = contentHeight - lineHeightPx.coerceAtLeast(minBottomMarginPx)

    // The block styles and spacings are the ones ReaderPages.BlockContent draws with.
    val styles = BlockStyles(baseFontSize.toFloat(), spacingMultiplier, density)

    // ═══════════════════════════════════════════════════════════════════
    // ОСНОВНОЙ АЛГОРИТМ ПАГИНАЦИИ
    // ═══════════════════════════════════════════════════════════════════

    chunks = if (lines.isEmpty()) {
        // With no blocks the chapter still gets exactly one chunk, built from the chapter index
        // alone, so it has a page to show.
        listOf(PageChunk(chapterIndex))
    } else {
        // Finished pages in order. result.size at the moment a page is created is that page's
        // index within the chapter.
        val result = mutableListOf<PageChunk>()
        // The page being filled and the summed measured height of its blocks. Both are reset
        // together each time a page is flushed.
        var currentBlocks = mutableListOf<ContentBlock>()
        var currentHeight = 0f

        // ArrayDeque для возврата блока в начало очереди
        val queue = ArrayDeque(lines)
        // Passed to PageChunkFactory for every page and then advanced to the created chunk's
        // endIndex, so each page starts where the previous one ended.
        var pageStartOrder = 0

        // ═══════════════════════════════════════════════════════════════
        // ОСНОВНОЙ ЦИКЛ: Обрабатываем блоки из queue
        // ═══════════════════════════════════════════════════════════════
        while (!queue.isEmpty()) {
            // A block taken here is either placed on the page, split, or pushed back with
            // addFirst. Pushing back keeps the chapter's block order intact across page breaks.
            val block = queue.removeFirst()
            // Computed once per block, before the type branch, from the height already used on
            // this page.
            val availableHeight = safeMaxHeight - currentHeight

            // ───────────────────────────────────────────────────────────
            // Heading: переносим целиком
            // ───────────────────────────────────────────────────────────
            when (block) {
                is Heading -> {
                    // Levels 1 to 6 use their own size. Any other level falls back to
                    // defaultHeadingStyle instead of failing.
                    val style = styles.headingStyles[block.level] ?: styles.defaultHeadingStyle
                    val layoutResult = measurer.measure(
                        text = block.text,
                        style = style,
                        constraints = Constraints(maxWidth = contentWidth)
                    )
                    // The measured text height plus the fixed top and bottom spacing, so a heading
                    // is never cut.
                    val headingHeight = layoutResult.size.height * 1f + styles.headingTopPx + styles.headingBottomPx

                    // The empty-page test lets a block taller than the whole page still be placed.
                    // Without it the block would be pushed back onto an empty page forever.
                    // Spacers and images use the same rule.
                    if (headingHeight <= availableHeight || currentBlocks.isEmpty()) {
                        currentBlocks.add(block)
                        currentHeight += headingHeight
                    } else {
                        queue.addFirst(block)

                        // Every page flushed in this loop holds at least one block, because each
                        // flush happens only when currentBlocks is non-empty or has just received
                        // a head piece.
                        val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                        result.add(chunk)
                        currentBlocks = mutableListOf()
                        currentHeight = 0f
                        pageStartOrder = chunk.endIndex
                    }
                }

                // ───────────────────────────────────────────────────────────
                //  Paragraph: разрезаем если не влезает
                // ───────────────────────────────────────────────────────────
                is ParagraphBlock -> {
                    val text = block.text
                    val layoutResult = measurer.measure(
                        text = text,
                        style = styles.contentStyle,
                        constraints = Constraints(maxWidth = contentWidth)
                    )
                    // A piece marked hasContinuation gets no paragraph spacing, because the
                    // paragraph goes on directly on the next page. Only the last piece of a split
                    // paragraph carries the original flag and therefore the spacing.
                    val paragraphHeight = layoutResult.size.height * 1f + if (!block.hasContinuation) {
                        styles.paragraphSpacingPx
                    } else {
                        0f
                    }

                    if (paragraphHeight <= availableHeight) {
                        currentBlocks.add(block)
                        currentHeight += paragraphHeight
                    } else {
                        // The split is tried on the layout already measured for the whole
                        // paragraph, so no extra measurement is needed.
                        val lineCount = layoutResult.lineCount
                        var splitLineIndex = -1

                        val remainingHeight = availableHeight

                        for (i in 0 until lineCount) {
                            val lineBottom = layoutResult.getLineBottom(i)

                            if (lineBottom <= remainingHeight) {
                                splitLineIndex = i
                            } else {
                                break
                            }
                        }

                        if (splitLineIndex >= 0) {
                            // With visibleEnd = false the offset includes the line's trailing
                            // whitespace. That whitespace stays with the head, and the tail starts
                            // at the next line's first character.
                            val lineEnd = layoutResult.getLineEnd(splitLineIndex, visibleEnd = false)
                            // The head and the tail must both be non-empty. Otherwise the split
                            // would put an empty block on a page or requeue the same text
                            // unchanged.
                            if (lineEnd > 0 && lineEnd < text.length) {
                                val headPiece = text.substring(0, lineEnd)
                                val tailPiece = text.substring(lineEnd)

                                // Both pieces copy the source block's order, so the two halves
                                // refer to the same source position.
                                currentBlocks.add(ParagraphBlock(headPiece, true).apply { order = block.order })
                                val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                                result.add(chunk)

                                // The tail goes to the front of the deque so it starts the next
                                // page, and it is measured again there against a full page.
                                queue.addFirst(ParagraphBlock(tailPiece, block.hasContinuation).apply { order = block.order })

                                currentBlocks = mutableListOf()
                                currentHeight = 0f
                                pageStartOrder = chunk.endIndex
                                continue
                            }
                        }

                        // Разрезать не удалось: на пустую страницу кладём целиком, иначе переносим
                        if (currentBlocks.isEmpty()) {
                            currentBlocks.add(block)
                            currentHeight += paragraphHeight
                        } else {
                            queue.addFirst(block)

                            val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                            result.add(chunk)
                            currentBlocks = mutableListOf()
                            currentHeight = 0f
                            pageStartOrder = chunk.endIndex
                        }
                    }
                }

                // ───────────────────────────────────────────────────────────
                //  Poem: разрезаем если не влезает
                // ───────────────────────────────────────────────────────────
                is Poem -> {
                    // A null title or author adds no height and no spacing.
                    val titleHeight = if (block.title != null) {
                        val titleResult = measurer.measure(block.title, styles.poemTitleStyle, constraints = Constraints(maxWidth = contentWidth))
                        titleResult.size.height * 1f + styles.poemTitleSpacingPx
                    } else {
                        0f
                    }

                    val authorHeight = if (block.author != null) {
                        val authorResult = measurer.measure(block.author, styles.poemAuthorStyle, constraints = Constraints(maxWidth = contentWidth))
                        authorResult.size.height * 1f + styles.poemAuthorSpacingPx
                    } else {
                        0f
                    }

                    // Each verse line is measured on its own at full width, so a long line that
                    // wraps counts all of its wrapped lines.
                    val lineResults = mutableListOf<TextLayoutResult>()
                    for (line in block.lines) {
                        val lineResult = measurer.measure(line, styles.poemStyle, constraints = Constraints(maxWidth = contentWidth))
                        lineResults.add(lineResult)
                    }

                    var linesTotal = 0.0
                    for (lineResult in lineResults) {
                        linesTotal += lineResult.size.height
                    }

                    // Spacing above and below the poem, plus the title, all verse lines and the
                    // author.
                    val poemBlockHeight = 2 * styles.poemSpacingPx + (titleHeight + linesTotal.toFloat() + authorHeight)

                    if (poemBlockHeight <= availableHeight) {
                        currentBlocks.add(block)
                        currentHeight += poemBlockHeight
                    } else {
                        // The split budget counts the title and one poemSpacing but not the
                        // author, because the head piece carries no author. The last verse line
                        // always goes to the tail, so the tail is never an empty poem.
                        var linesHeight = titleHeight + styles.poemSpacingPx

                        // The number of verse lines that go on this page, not a line index.
                        // Example: title 40px plus spacing 16px gives 56px. With 48px lines and
                        // 200px available, the running total goes 104, 152, 200, then 248 is too
                        // much, so 3 lines fit. A one-line poem never enters the loop and keeps 0.
                        var splitLineIndex = 0
                        for (i in 0 until lineResults.lastIndex) {
                            val lineHeight = lineResults[i].size.height * 1f
                            if (linesHeight + lineHeight <= availableHeight) {
                                linesHeight += lineHeight
                                splitLineIndex = i + 1
                            } else {
                                break
                            }
                        }

                        if (splitLineIndex > 0) {
                            val headLines = block.lines.take(splitLineIndex)
                            val tailLines = block.lines.drop(splitLineIndex)

                            // The head keeps the title, drops the author and is marked as
                            // continuing.
                            currentBlocks.add(Poem(headLines, block.title, null, true).apply { order = block.order })
                            val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                            result.add(chunk)
                            // The tail has no title, takes the author and keeps the original
                            // continuation flag, so the author appears under the last piece.
                            queue.addFirst(Poem(tailLines, null, block.author, block.hasContinuation).apply { order = block.order })

                            currentBlocks = mutableListOf()
                            currentHeight = 0f
                            pageStartOrder = chunk.endIndex
                        } else {
                            if (currentBlocks.isEmpty()) {
                                currentBlocks.add(block)
                                currentHeight += poemBlockHeight
                            } else {
                                queue.addFirst(block)
                                val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                                result.add(chunk)
                                currentBlocks = mutableListOf()
                                currentHeight = 0f
                                pageStartOrder = chunk.endIndex
                            }
                        }
                    }
                }

                // ───────────────────────────────────────────────────────────
                //  Spacer: переносим целиком
                // ───────────────────────────────────────────────────────────
                is SpacerBlock -> {
                    // The spacer's height is in dp and is converted with the same density as all
                    // other measurements.
                    val spacerHeight = with(density) { block.height.dp.toPx() * 1f }

                    if (spacerHeight <= availableHeight || currentBlocks.isEmpty()) {
                        currentBlocks.add(block)
                        currentHeight += spacerHeight
                    } else {
                        queue.addFirst(block)
                        val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                        result.add(chunk)
                        currentBlocks = mutableListOf()
                        currentHeight = 0f
                        pageStartOrder = chunk.endIndex
                    }
                }

                // ───────────────────────────────────────────────────────────
                //  Image: переносим целиком
                // ───────────────────────────────────────────────────────────
                is ImageBlock -> {
                    // Every image counts as the same fixed 120dp, whatever its real size.
                    val imageHeight = styles.estimatedImageHeight()

                    if (imageHeight <= availableHeight || currentBlocks.isEmpty()) {
                        currentBlocks.add(block)
                        currentHeight += imageHeight
                    } else {
                        queue.addFirst(block)
                        val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                        result.add(chunk)
                        currentBlocks = mutableListOf()
                        currentHeight = 0f
                        pageStartOrder = chunk.endIndex
                    }
                }

                // ───────────────────────────────────────────────────────────
                //  Quote: разрезаем если не влезает
                // ───────────────────────────────────────────────────────────
                is Quote -> {
                    // Quote text is measured 16dp narrower than the page, rounded to whole pixels.
                    // The author line uses the same width.
                    val quoteContentWidth = contentWidth - with(density) { 16.dp.roundToPx() }
                    val text = block.text
                    val layoutResult = measurer.measure(text, styles.quoteStyle, constraints = Constraints(maxWidth = quoteContentWidth))

                    // The author line and its spacing are part of the quote's height only when an
                    // author is present.
                    val quoteHeight = layoutResult.size.height * 1f + if (block.author != null) {
                        measurer.measure(block.author, styles.quoteAuthorStyle, constraints = Constraints(maxWidth = quoteContentWidth)).size.height * 1f + styles.quoteAuthorSpacingPx
                    } else 0f

                    // Outer spacing on both sides plus inner padding on both sides. At density 2
                    // this is 24px + 32px = 56px on top of the text.
                    val verticalPadding = styles.quoteSpacingPx * 2f
                    val innerPadding = 2f * styles.quotePaddingPx
                    val totalQuoteHeight = quoteHeight + verticalPadding + innerPadding

                    if (totalQuoteHeight <= availableHeight) {
                        currentBlocks.add(block)
                        currentHeight += totalQuoteHeight
                    } else {
                        val lineCount = layoutResult.lineCount
                        var splitLineIndex = -1

                        // The paddings are taken out of the budget before searching for the split
                        // line. The author is not reserved, because the head piece is created
                        // without one. With 300px available at density 2, lines must end within
                        // 244px.
                        val remainingHeight = availableHeight - verticalPadding - innerPadding

                        for (i in 0 until lineCount) {
                            val lineBottom = layoutResult.getLineBottom(i)
                            if (lineBottom <= remainingHeight) {
                                splitLineIndex = i
                            } else break
                        }

                        if (splitLineIndex >= 0) {
                            val lineEnd = layoutResult.getLineEnd(splitLineIndex, visibleEnd = false)
                            if (lineEnd > 0 && lineEnd < text.length) {
                                val headPiece = text.substring(0, lineEnd)
                                val tailPiece = text.substring(lineEnd)

                                // The head piece has no author and is marked as continuing. The
                                // tail keeps the author and the original flag, as with poems.
                                currentBlocks.add(Quote(headPiece, null, true).apply { order = block.order })
                                val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                                result.add(chunk)
                                queue.addFirst(Quote(tailPiece, block.author, block.hasContinuation).apply { order = block.order })

                                currentBlocks = mutableListOf()
                                currentHeight = 0f
                                pageStartOrder = chunk.endIndex
                                continue
                            }
                        }

                        if (currentBlocks.isEmpty()) {
                            currentBlocks.add(block)
                            currentHeight += totalQuoteHeight
                        } else {
                            queue.addFirst(block)
                            val chunk = PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder)
                            result.add(chunk)
                            currentBlocks = mutableListOf()
                            currentHeight = 0f
                            pageStartOrder = chunk.endIndex
                        }
                    }
                }
            }
        }

        /** Финализация: сохраняем последнюю страницу */
        if (currentBlocks.isNotEmpty()) {
            // The last page is flushed only if it holds blocks, because pages are otherwise
            // created only when a block overflows.
            result.add(PageChunkFactory.create(currentBlocks, chapterIndex, result.size, pageStartOrder))
        }

        if (result.isEmpty()) listOf(PageChunk(chapterIndex)) else result
    }

    chunks.size

    // ═══════════════════════════════════════════════════════════════════
    // СОХРАНЕНИЕ РЕЗУЛЬТАТОВ
    // ═══════════════════════════════════════════════════════════════════

    viewModel.state.update {
        // Adding the pair replaces any earlier page list for this chapter and keeps the other
        // chapters. The update lambda may run more than once if the state changes concurrently, so
        // it only copies.
        it.copy(
            chapterPages = it.chapterPages + (chapterIndex to chunks)
        )
    }
}

/**
 * The text styles and spacings of the reader's blocks, for a base font size in sp and a line
 * spacing. paginateBlocksJob measures each block with them and ReaderPages.BlockContent draws
 * it with them, so a page holds what was measured.
 */
internal class BlockStyles(baseFontSize: Float, spacingMultiplier: Float, private val density: Density) {
    // ─── TextStyles ───
    val headingStyles = mapOf(
        1 to TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold, lineHeight = (28 * spacingMultiplier * 0.85).sp),
        2 to TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold, lineHeight = (24 * spacingMultiplier * 0.85).sp),
        3 to TextStyle(fontSize = 21.sp, fontWeight = FontWeight.Bold, lineHeight = (21 * spacingMultiplier * 0.85).sp),
        4 to TextStyle(fontSize = 19.sp, fontWeight = FontWeight.Bold, lineHeight = (19 * spacingMultiplier * 0.85).sp),
        5 to TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = (17 * spacingMultiplier * 0.85).sp),
        6 to TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, lineHeight = (15 * spacingMultiplier * 0.85).sp)
    )

    // The style of heading levels outside 1..6.
    val defaultHeadingStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = (18 * spacingMultiplier * 0.85).sp)

    /**
     * Shared line height of body, quote and poem text. For example, 16 × 1.5 = 24sp.
     */
    val defaultLineHeight = (baseFontSize * spacingMultiplier).sp
    val contentStyle = TextStyle(fontSize = baseFontSize.sp, lineHeight = defaultLineHeight)
    /**
     * One sp smaller than the body text and italic, but with the body line height, so quote lines
     * keep the body text's spacing.
     */
    val quoteStyle = TextStyle(fontSize = (baseFontSize - 1).sp, fontStyle = FontStyle.Italic, lineHeight = defaultLineHeight)
    val quoteAuthorStyle = TextStyle(fontSize = (baseFontSize - 2).sp)
    /**
     * Poem lines are 10% tighter than body lines. At 24sp body line height they are 21.6sp.
     */
    val poemStyle = TextStyle(fontSize = (baseFontSize - 1).sp, lineHeight = defaultLineHeight * 0.9)
    /**
     * The poem title and author have no explicit line height, so their height follows the font's
     * default metrics.
     */
    val poemTitleStyle = TextStyle(fontSize = (baseFontSize - 1).sp, fontWeight = FontWeight.SemiBold)
    val poemAuthorStyle = TextStyle(fontSize = (baseFontSize - 2).sp)

    // ─── Размеры отступов ───
    val headingTopPx = with(density) { 16.dp.toPx() }
    val headingBottomPx = with(density) { 8.dp.toPx() }
    /**
     * Scales with the base font size but in dp, so the system font scale does not affect it. A 16
     * font gives 6.4dp, which is 12.8px at density 2.
     */
    val paragraphSpacingPx = with(density) { (baseFontSize * 0.4).dp.toPx() }
    val quoteSpacingPx = with(density) { 6.dp.toPx() }
    val quotePaddingPx = with(density) { 8.dp.toPx() }
    val quoteAuthorSpacingPx = with(density) { 4.dp.toPx() }
    val poemSpacingPx = with(density) { 8.dp.toPx() }
    val poemTitleSpacingPx = with(density) { 6.dp.toPx() }
    val poemAuthorSpacingPx = with(density) { 6.dp.toPx() }

    /**
     * A fixed estimate that is independent of the actual image or the page width.
     */
    fun estimatedImageHeight() = with(density) { 120.dp.toPx() }
}
